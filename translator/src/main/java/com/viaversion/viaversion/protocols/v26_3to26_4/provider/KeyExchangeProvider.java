/*
 * Hands the 26.4+ login key exchange to a platform-supplied handler, packaging everything needed
 * to answer the server. A handler receives a KeyExchange holding the session keys and the
 * authentication flag, does its platform work, and then calls sendResponse to send the
 * encryption-key login packet through the given protocol. The UNSUPPORTED handler always throws,
 * so joining such servers fails unless a platform registers its own handler.
 */
package com.viaversion.viaversion.protocols.v26_3to26_4.provider;

import com.viaversion.viaversion.api.connection.UserConnection;
import com.viaversion.viaversion.api.platform.providers.Provider;
import com.viaversion.viaversion.api.protocol.Protocol;
import com.viaversion.viaversion.api.protocol.packet.PacketWrapper;
import com.viaversion.viaversion.api.type.Types;
import com.viaversion.viaversion.protocols.base.ServerboundLoginPackets;
import com.viaversion.viaversion.protocols.v26_3to26_4.crypto.SessionKeys26_4;

import java.security.PublicKey;

/**
 * Provides a way to complete the key exchange with online mode 26.4+ servers.
 */
@FunctionalInterface
public interface KeyExchangeProvider extends Provider {

    /**
     * The exception propagates to whoever called handleKeyExchange, and no response packet is
     * sent.
     */
    KeyExchangeProvider UNSUPPORTED = (connection, keyExchange) -> {
        throw new UnsupportedOperationException("This platform does not support joining online mode 26.4+ servers");
    };

    void handleKeyExchange(UserConnection connection, KeyExchange keyExchange);

    final class KeyExchange {

        private final Class<? extends Protocol> protocolClass;
        private final UserConnection connection;
        private final SessionKeys26_4 sessionKeys;
        private final PublicKey clientKey;
        private final boolean shouldAuthenticate;

        public KeyExchange(final Class<? extends Protocol> protocolClass, final UserConnection connection, final SessionKeys26_4 sessionKeys, final PublicKey clientKey, final boolean shouldAuthenticate) {
            this.protocolClass = protocolClass;
            this.connection = connection;
            this.sessionKeys = sessionKeys;
            this.clientKey = clientKey;
            this.shouldAuthenticate = shouldAuthenticate;
        }

        public SessionKeys26_4 sessionKeys() {
            return sessionKeys;
        }

        public boolean shouldAuthenticate() {
            return shouldAuthenticate;
        }

        /**
         * Writes the client's encoded public key and then the session integrity digest, in that
         * order, and sends the packet toward the server through protocolClass.
         */
        public void sendResponse() {
            final PacketWrapper key = PacketWrapper.create(ServerboundLoginPackets.ENCRYPTION_KEY, connection);
            key.write(Types.BYTE_ARRAY_PRIMITIVE, clientKey.getEncoded());
            key.write(Types.KEY_SIGNATURE_BYTES, sessionKeys.integrityDigest());
            key.sendToServer(protocolClass);
        }
    }
}
