/*
 * Hands the login key exchange for servers older than 26.4 to a platform handler. The caller
 * builds a LegacyKeyExchange holding the already-encrypted secret key and challenge plus the plain
 * secret key and server hash; a handler reads what it needs and then calls sendResponse to answer
 * the server. Unlike the 26.4+ provider, this interface has no abstract method, and any
 * implementation that does not override handleKeyExchange throws.
 */
package com.viaversion.viaversion.protocols.v26_3to26_4.provider;

import com.viaversion.viaversion.api.connection.UserConnection;
import com.viaversion.viaversion.api.platform.providers.Provider;
import com.viaversion.viaversion.api.protocol.packet.PacketWrapper;
import com.viaversion.viaversion.api.type.Types;
import com.viaversion.viaversion.protocols.base.ServerboundLoginPackets;
import com.viaversion.viaversion.protocols.v26_3to26_4.Protocol26_3To26_4;

import javax.crypto.SecretKey;

/**
 * Provides a way to complete the key exchange with online mode servers older than 26.4.
 */
public interface LegacyKeyExchangeProvider extends Provider {

    LegacyKeyExchangeProvider UNSUPPORTED = new LegacyKeyExchangeProvider() {};

    /**
     * UNSUPPORTED relies on this default, so platforms that support older online-mode servers must
     * override it.
     */
    default void handleKeyExchange(UserConnection connection, LegacyKeyExchange keyExchange) {
        throw new UnsupportedOperationException("This platform does not support joining online mode servers older than 26.4");
    }

    final class LegacyKeyExchange {

        private final UserConnection connection;
        private final String serverHash;
        private final SecretKey secretKey;
        /**
         * Held already encrypted and sent unchanged by sendResponse, separate from the plain
         * secretKey.
         */
        private final byte[] encryptedSecretKey;
        private final byte[] encryptedChallenge;
        private final boolean shouldAuthenticate;

        public LegacyKeyExchange(final UserConnection connection, final String serverHash, final SecretKey secretKey, final byte[] encryptedSecretKey, final byte[] encryptedChallenge, final boolean shouldAuthenticate) {
            this.connection = connection;
            this.serverHash = serverHash;
            this.secretKey = secretKey;
            this.encryptedSecretKey = encryptedSecretKey;
            this.encryptedChallenge = encryptedChallenge;
            this.shouldAuthenticate = shouldAuthenticate;
        }

        public String serverHash() {
            return serverHash;
        }
        public SecretKey secretKey() {
            return secretKey;
        }

        public boolean shouldAuthenticate() {
            return shouldAuthenticate;
        }

        /**
         * Writes the encrypted secret key and then the encrypted challenge, both as given, and
         * always routes the packet through Protocol26_3To26_4 whatever the caller.
         */
        public void sendResponse() {
            final PacketWrapper key = PacketWrapper.create(ServerboundLoginPackets.ENCRYPTION_KEY, connection);
            key.write(Types.BYTE_ARRAY_PRIMITIVE, encryptedSecretKey);
            key.write(Types.BYTE_ARRAY_PRIMITIVE, encryptedChallenge);
            key.sendToServer(Protocol26_3To26_4.class);
        }
    }
}
