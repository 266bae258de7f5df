/* Stand-in for the legacy-version library: the release versions before 1.7.2 that the proxy names. */
package net.draberia.vialegacy.api;

import com.viaversion.viaversion.api.protocol.version.ProtocolVersion;

public final class LegacyProtocolVersion extends ProtocolVersion {

    public static final ProtocolVersion r1_6_4 = new LegacyProtocolVersion(99, 78, "1.6.4");

    private LegacyProtocolVersion(final int releaseOrder, final int version, final String name) {
        super(releaseOrder, version, name);
    }
}
