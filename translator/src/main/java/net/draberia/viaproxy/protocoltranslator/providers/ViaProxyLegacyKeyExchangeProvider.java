/*
 * Handles the legacy key exchange. It decides whether to authenticate, joins through the external
 * interface with the server hash, sends the response and then turns on encryption with the shared
 * secret key. Servers at 1.7.2 or newer get an AES cipher on the channel attribute after the
 * response goes out. Older servers have the raw key stored on the ProxyConnection for pre-Netty
 * encryption.
 */
package net.draberia.viaproxy.protocoltranslator.providers;

import com.viaversion.viaversion.api.connection.UserConnection;
import com.viaversion.viaversion.api.protocol.version.ProtocolVersion;
import com.viaversion.viaversion.protocols.v26_3to26_4.provider.LegacyKeyExchangeProvider;

import java.security.GeneralSecurityException;

import net.draberia.netminecraft.constants.MCPipeline;
import net.draberia.netminecraft.netty.crypto.AESEncryption;
import net.draberia.vialegacy.api.LegacyProtocolVersion;
import net.draberia.vialegacy.protocol.release.r1_6_4tor1_7_2_5.storage.ProtocolMetadataStorage;
import net.draberia.viaproxy.proxy.external_interface.ExternalInterface;
import net.draberia.viaproxy.proxy.session.ProxyConnection;

public class ViaProxyLegacyKeyExchangeProvider implements LegacyKeyExchangeProvider {

    @Override
    public void handleKeyExchange(final UserConnection user, final LegacyKeyExchangeProvider.LegacyKeyExchange exchange) {
        final ProxyConnection proxyConnection = ProxyConnection.fromUserConnection(user);
        boolean authenticate = exchange.shouldAuthenticate();
        // For servers up to r1_6_4, the value in ProtocolMetadataStorage replaces the exchange's
        // flag. This check runs only when the flag is already true, so it can keep authentication
        // or drop it but never turn it on.
        if (authenticate && proxyConnection.getServerVersion().olderThanOrEqualTo(LegacyProtocolVersion.r1_6_4)) {
            authenticate = user.get(ProtocolMetadataStorage.class).isAuthenticate();
        }
        if (authenticate) {
            ExternalInterface.joinServer(exchange.serverHash(), proxyConnection);
        }

        exchange.sendResponse();

        if (proxyConnection.getServerVersion().newerThanOrEqualTo(ProtocolVersion.v1_7_2)) {
            try {
                user.getChannel().attr(MCPipeline.ENCRYPTION_ATTRIBUTE_KEY).set(new AESEncryption(exchange.secretKey()));
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("Failed to set up encryption", e);
            }
        } else {
            // Below 1.7.2 no channel attribute is set; the secret key itself is handed to the
            // connection.
            proxyConnection.setKeyForPreNettyEncryption(exchange.secretKey());
        }
    }

}
