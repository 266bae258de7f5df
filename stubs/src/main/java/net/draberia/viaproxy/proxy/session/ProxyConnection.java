/*
 * Stand-in for the proxy: the proxy's side of one connection, kept as a channel attribute of the
 * user connection's channel, with the server version and the encryption waiting to be installed.
 */
package net.draberia.viaproxy.proxy.session;

import com.viaversion.viaversion.api.connection.UserConnection;
import com.viaversion.viaversion.api.protocol.version.ProtocolVersion;

import io.netty.util.AttributeKey;

import javax.crypto.SecretKey;

import net.draberia.netminecraft.netty.crypto.AESEncryption;

public final class ProxyConnection {

    private static final AttributeKey<ProxyConnection> KEY = AttributeKey.valueOf("proxy_connection");
    private final ProtocolVersion serverVersion;
    private AESEncryption pendingEncryption;
    private SecretKey keyForPreNettyEncryption;

    public ProxyConnection(final UserConnection userConnection, final ProtocolVersion serverVersion) {
        this.serverVersion = serverVersion;
        userConnection.getChannel().attr(KEY).set(this);
    }

    public static ProxyConnection fromUserConnection(final UserConnection user) {
        return user.getChannel().attr(KEY).get();
    }

    public ProtocolVersion getServerVersion() {
        return serverVersion;
    }

    public AESEncryption getPendingEncryption() {
        return pendingEncryption;
    }

    public void setPendingEncryption(final AESEncryption pendingEncryption) {
        this.pendingEncryption = pendingEncryption;
    }

    public SecretKey getKeyForPreNettyEncryption() {
        return keyForPreNettyEncryption;
    }

    public void setKeyForPreNettyEncryption(final SecretKey key) {
        this.keyForPreNettyEncryption = key;
    }
}
