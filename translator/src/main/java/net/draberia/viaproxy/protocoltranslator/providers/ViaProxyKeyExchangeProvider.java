/*
 * Handles a key exchange for a connection. When the exchange asks for it, the proxy first joins
 * through the external interface with the authentication digest. It then builds an AES cipher pair
 * from the session keys and keeps it as pending encryption on the ProxyConnection for the
 * connection options provider to install. The response is sent only after that.
 */
package net.draberia.viaproxy.protocoltranslator.providers;

import com.viaversion.viaversion.api.connection.UserConnection;
import com.viaversion.viaversion.protocols.v26_3to26_4.crypto.SessionKeys26_4;
import com.viaversion.viaversion.protocols.v26_3to26_4.provider.KeyExchangeProvider;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

import net.draberia.netminecraft.netty.crypto.AESEncryption;
import net.draberia.viaproxy.proxy.external_interface.ExternalInterface;
import net.draberia.viaproxy.proxy.session.ProxyConnection;

public class ViaProxyKeyExchangeProvider implements KeyExchangeProvider {

    @Override
    public void handleKeyExchange(final UserConnection user, final KeyExchange exchange) {
        final ProxyConnection proxyConnection = ProxyConnection.fromUserConnection(user);
        final SessionKeys26_4 keys = exchange.sessionKeys();

        if (exchange.shouldAuthenticate()) {
            ExternalInterface.joinServer(keys.authenticationDigest(), proxyConnection);
        }
        try {
            // The clientbound cipher decrypts incoming server data and the serverbound cipher
            // encrypts outgoing data. A failed setup is rethrown unchecked and the response is
            // never sent.
            proxyConnection.setPendingEncryption(new AESEncryption(keys.clientboundCipher(Cipher.DECRYPT_MODE), keys.serverboundCipher(Cipher.ENCRYPT_MODE)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Failed to set up encryption", e);
        }

        exchange.sendResponse();
    }
}
