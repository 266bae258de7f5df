/* Stand-in for the legacy-version library: whether a 1.6.4 server asked the client to authenticate. */
package net.draberia.vialegacy.protocol.release.r1_6_4tor1_7_2_5.storage;

public final class ProtocolMetadataStorage {

    private boolean authenticate;

    public boolean isAuthenticate() {
        return authenticate;
    }

    public void setAuthenticate(final boolean authenticate) {
        this.authenticate = authenticate;
    }
}
