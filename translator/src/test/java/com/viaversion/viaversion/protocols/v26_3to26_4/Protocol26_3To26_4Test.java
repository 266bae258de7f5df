package com.viaversion.viaversion.protocols.v26_3to26_4;

import static com.viaversion.viabackwards.protocol.v26_4to26_3.TestConnection.FORWARD;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.viaversion.viabackwards.protocol.v26_4to26_3.TestConnection;
import com.viaversion.viaversion.api.Via;
import com.viaversion.viaversion.api.protocol.packet.Direction;
import com.viaversion.viaversion.api.type.Types;
import com.viaversion.viaversion.protocols.base.ClientboundLoginPackets;
import com.viaversion.viaversion.protocols.base.ServerboundLoginPackets;
import com.viaversion.viaversion.protocols.v26_3to26_4.crypto.ConnectionCiphers;
import com.viaversion.viaversion.protocols.v26_3to26_4.crypto.LegacyEncryption;
import com.viaversion.viaversion.protocols.v26_3to26_4.crypto.SessionKeys26_4;
import com.viaversion.viaversion.protocols.v26_3to26_4.data.MaxDamage26_4;
import com.viaversion.viaversion.protocols.v26_3to26_4.provider.LegacyKeyExchangeProvider;
import com.viaversion.viaversion.protocols.v26_3to26_4.storage.CompressionOptionsHandler;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.embedded.EmbeddedChannel;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Inflater;

import javax.crypto.Cipher;

import org.junit.jupiter.api.Test;

class Protocol26_3To26_4Test {

    @Test
    void legacyKeyRequestReachesTheLegacyKeyExchangeProvider() throws Exception {
        final TestConnection client = new TestConnection(FORWARD, true);
        final List<LegacyKeyExchangeProvider.LegacyKeyExchange> exchanges = new ArrayList<>();
        Via.getManager().getProviders().use(LegacyKeyExchangeProvider.class, new LegacyKeyExchangeProvider() {
            @Override
            public void handleKeyExchange(final com.viaversion.viaversion.api.connection.UserConnection connection, final LegacyKeyExchange keyExchange) {
                exchanges.add(keyExchange);
            }
        });
        final KeyPair serverKeys = LegacyEncryption.createKeyPair();
        client.receive(Direction.CLIENTBOUND, ClientboundLoginPackets.KEY, buf -> {
            Types.STRING.write(buf, "id");
            Types.BYTE_ARRAY_PRIMITIVE.write(buf, serverKeys.getPublic().getEncoded());
            Types.BYTE_ARRAY_PRIMITIVE.write(buf, new byte[]{1, 2, 3, 4});
            buf.writeBoolean(true);
        });

        assertTrue(client.sent.isEmpty());
        final LegacyKeyExchangeProvider.LegacyKeyExchange exchange = exchanges.get(0);
        assertTrue(exchange.shouldAuthenticate());
        assertEquals(LegacyEncryption.serverHash("id", serverKeys.getPublic(), exchange.secretKey()), exchange.serverHash());
        exchange.sendResponse();
        final ByteBuf response = client.last().payload();
        assertTrue(client.last().is(ServerboundLoginPackets.ENCRYPTION_KEY));
        assertArrayEquals(exchange.secretKey().getEncoded(), LegacyEncryption.decrypt(serverKeys.getPrivate(), Types.BYTE_ARRAY_PRIMITIVE.read(response)));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, LegacyEncryption.decrypt(serverKeys.getPrivate(), Types.BYTE_ARRAY_PRIMITIVE.read(response)));
    }

    @Test
    void defaultLegacyKeyExchangeIsUnsupportedAndProxySideRequestsPass() {
        final KeyPair serverKeys = LegacyEncryption.createKeyPair();
        for (final boolean clientSide : new boolean[]{true, false}) {
            final TestConnection connection = new TestConnection(FORWARD, clientSide);
            final Runnable request = () -> connection.receive(Direction.CLIENTBOUND, ClientboundLoginPackets.KEY, buf -> {
                Types.STRING.write(buf, "");
                Types.BYTE_ARRAY_PRIMITIVE.write(buf, serverKeys.getPublic().getEncoded());
                Types.BYTE_ARRAY_PRIMITIVE.write(buf, new byte[4]);
                buf.writeBoolean(false);
            });
            if (clientSide) {
                assertThrows(UnsupportedOperationException.class, request::run);
            } else {
                request.run();
                assertTrue(connection.last().is(ClientboundLoginPackets.KEY));
            }
        }
    }

    @Test
    void legacyServerHashIsTheSignedSha1Digest() throws Exception {
        final KeyPair keys = LegacyEncryption.createKeyPair();
        final var secret = LegacyEncryption.decodeSecretKey(new byte[16]);
        final var digest = java.security.MessageDigest.getInstance("SHA-1");
        digest.update("id".getBytes(StandardCharsets.ISO_8859_1));
        digest.update(new byte[16]);
        digest.update(keys.getPublic().getEncoded());
        assertEquals(new java.math.BigInteger(digest.digest()).toString(16), LegacyEncryption.serverHash("id", keys.getPublic(), secret));
    }

    @Test
    void sessionKeysOfBothSidesAgree() throws Exception {
        final KeyPair server = SessionKeys26_4.createKeyPair();
        final KeyPair client = SessionKeys26_4.createKeyPair();
        final SessionKeys26_4 serverKeys = SessionKeys26_4.create(true, server, "server", SessionKeys26_4.decodePublicKey(client.getPublic().getEncoded()), "alice", 2604, 7, true);
        final SessionKeys26_4 clientKeys = SessionKeys26_4.create(false, client, "alice", server.getPublic(), "server", 2604, 7, true);

        assertArrayEquals(serverKeys.integrityDigest(), clientKeys.integrityDigest());
        assertEquals(serverKeys.authenticationDigest(), clientKeys.authenticationDigest());
        final byte[] data = "hello".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(data, clientKeys.clientboundCipher(Cipher.DECRYPT_MODE).update(serverKeys.clientboundCipher(Cipher.ENCRYPT_MODE).update(data)));
        assertFalse(java.util.Arrays.equals(serverKeys.integrityDigest(), SessionKeys26_4.create(false, client, "alice", server.getPublic(), "server", 2604, 7, false).integrityDigest()));

        final KeyPairGenerator x448 = KeyPairGenerator.getInstance("X448");
        assertThrows(GeneralSecurityException.class, () -> SessionKeys26_4.decodePublicKey(x448.generateKeyPair().getPublic().getEncoded()));
    }

    @Test
    void connectionCiphersAreAddedReplacedAndRemoved() throws Exception {
        final EmbeddedChannel channel = new EmbeddedChannel();
        for (final String name : List.of("decrypt", "splitter", "encrypt", "prepender")) {
            channel.pipeline().addLast(name, new ChannelDuplexHandler());
        }
        final var key = LegacyEncryption.createSecretKey();
        ConnectionCiphers.add(channel.pipeline(), LegacyEncryption.cipher(Cipher.DECRYPT_MODE, key), LegacyEncryption.cipher(Cipher.ENCRYPT_MODE, key));
        assertEquals(List.of("decrypt", "via-decrypt", "splitter", "encrypt", "via-encrypt", "prepender"), channel.pipeline().names().subList(0, 6));

        final byte[] data = {1, 2, 3};
        channel.writeOutbound(Unpooled.wrappedBuffer(data));
        final ByteBuf encrypted = channel.readOutbound();
        assertArrayEquals(LegacyEncryption.cipher(Cipher.ENCRYPT_MODE, key).update(data), Types.REMAINING_BYTES.read(encrypted));
        channel.writeInbound(Unpooled.wrappedBuffer(LegacyEncryption.cipher(Cipher.ENCRYPT_MODE, key).update(data)));
        assertArrayEquals(data, Types.REMAINING_BYTES.read(channel.<ByteBuf>readInbound()));

        ConnectionCiphers.replace(channel.pipeline(), LegacyEncryption.cipher(Cipher.DECRYPT_MODE, key), LegacyEncryption.cipher(Cipher.ENCRYPT_MODE, key));
        assertFalse(channel.pipeline().get("decrypt") instanceof ChannelDuplexHandler);
        ConnectionCiphers.removeServerCiphers(channel.pipeline());
        assertEquals(List.of("via-decrypt", "splitter", "via-encrypt", "prepender"), channel.pipeline().names().subList(0, 4));
    }

    @Test
    void maxDamageLooksUpSingleIdsAndRanges() {
        assertEquals(100, MaxDamage26_4.maxDamage(995));
        assertEquals(59, MaxDamage26_4.maxDamage(1050));
        assertEquals(64, MaxDamage26_4.maxDamage(1606));
    }

    @Test
    void mappingDataLoadsBothRegistries() {
        FORWARD.initialize();
        assertEquals(3, FORWARD.getMappingData().blockSoundSetRegistry().size());
        assertEquals(2, FORWARD.getMappingData().dispenseBehaviorRegistry().size());
    }

    @Test
    void compressionFrameDeflatesFromTheThreshold() throws Exception {
        final ByteBuf packet = Unpooled.wrappedBuffer(new byte[300]);
        final ByteBuf frame = CompressionOptionsHandler.frame(ByteBufAllocator.DEFAULT, packet, 256);

        assertEquals(300, packet.readableBytes());
        assertEquals(300, Types.VAR_INT.read(frame));
        final Inflater inflater = new Inflater();
        inflater.setInput(Types.REMAINING_BYTES.read(frame));
        assertEquals(300, inflater.inflate(new byte[400]));
        assertTrue(inflater.finished());
    }
}
