/*
 * Turns the option bits of a negotiated handshake into Netty channel attributes for encryption and
 * compression, in two stages. applyInbound puts the pending cipher and the threshold only on the
 * inbound keys. applyOutbound moves them to the channel-wide keys and clears the inbound ones. The
 * cipher comes from the ProxyConnection, which the key exchange provider fills and applyOutbound
 * empties, so with bit 1 set applyInbound has to run first.
 */
package net.draberia.viaproxy.protocoltranslator.providers;

import com.viaversion.viaversion.api.connection.UserConnection;
import com.viaversion.viaversion.protocols.v26_3to26_4.provider.ConnectionOptionsProvider;

import java.util.Objects;

import net.draberia.netminecraft.constants.MCPipeline;
import net.draberia.viaproxy.proxy.session.ProxyConnection;

public class ViaProxyConnectionOptionsProvider implements ConnectionOptionsProvider {

    // Option bits: 1 = encrypt traffic, 2 = compress traffic

    @Override
    public void applyInbound(final UserConnection user, final byte options, final int compressionThreshold) {
        // With options 3 both blocks run; with 2 only compression does. A missing pending cipher
        // fails requireNonNull with "Encryption not initialized".
        if ((options & ENCRYPTION) != 0) {
            user.getChannel().attr(MCPipeline.INBOUND_ENCRYPTION_ATTRIBUTE_KEY).set(Objects.requireNonNull(ProxyConnection.fromUserConnection(user).getPendingEncryption(), "Encryption not initialized"));
        }
        if ((options & COMPRESSION) != 0) {
            // A negative threshold counts as not negotiated; zero passes.
            if (compressionThreshold < 0) {
                throw new IllegalStateException("Compression not initialized");
            }
            user.getChannel().attr(MCPipeline.INBOUND_COMPRESSION_THRESHOLD_ATTRIBUTE_KEY).set(compressionThreshold);
        }
    }

    @Override
    public void applyOutbound(final UserConnection user, final byte options, final int compressionThreshold) {
        if ((options & ENCRYPTION) != 0) {
            final ProxyConnection proxyConnection = ProxyConnection.fromUserConnection(user);
            user.getChannel().attr(MCPipeline.ENCRYPTION_ATTRIBUTE_KEY).set(Objects.requireNonNull(proxyConnection.getPendingEncryption(), "Encryption not initialized"));
            // The channel-wide key takes over, the inbound key is cleared and the pending cipher
            // is dropped, so a later call with bit 1 fails the null check.
            user.getChannel().attr(MCPipeline.INBOUND_ENCRYPTION_ATTRIBUTE_KEY).set(null);
            proxyConnection.setPendingEncryption(null);
        }
        if ((options & COMPRESSION) != 0) {
            if (compressionThreshold < 0) {
                throw new IllegalStateException("Compression not initialized");
            }
            user.getChannel().attr(MCPipeline.COMPRESSION_THRESHOLD_ATTRIBUTE_KEY).set(compressionThreshold);
            // Compression is handed over the same way, but the threshold arrives as a parameter on
            // each call, so no pending state is kept.
            user.getChannel().attr(MCPipeline.INBOUND_COMPRESSION_THRESHOLD_ATTRIBUTE_KEY).set(null);
        }
    }

}
