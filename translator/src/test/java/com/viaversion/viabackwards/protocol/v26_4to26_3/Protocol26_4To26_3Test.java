package com.viaversion.viabackwards.protocol.v26_4to26_3;

import static com.viaversion.viabackwards.protocol.v26_4to26_3.TestConnection.BACKWARDS;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.viaversion.viaversion.api.Via;
import com.viaversion.viaversion.api.connection.UserConnection;
import com.viaversion.viaversion.api.protocol.packet.Direction;
import com.viaversion.viaversion.api.protocol.packet.State;
import com.viaversion.viaversion.api.type.Types;
import com.viaversion.viaversion.protocols.base.ClientboundLoginPackets;
import com.viaversion.viaversion.protocols.base.ServerboundLoginPackets;
import com.viaversion.viaversion.protocols.v1_21_7to1_21_9.packet.ServerboundConfigurationPackets1_21_9;
import com.viaversion.viaversion.protocols.v26_2to26_3.packet.ClientboundConfigurationPackets26_3;
import com.viaversion.viaversion.protocols.v26_2to26_3.packet.ClientboundPackets26_3;
import com.viaversion.viaversion.protocols.v26_3to26_4.crypto.LegacyEncryption;
import com.viaversion.viaversion.protocols.v26_3to26_4.crypto.SessionKeys26_4;
import com.viaversion.viaversion.protocols.v26_3to26_4.packet.ClientboundConfigurationPackets26_4;
import com.viaversion.viaversion.protocols.v26_3to26_4.packet.ClientboundPackets26_4;
import com.viaversion.viaversion.protocols.v26_3to26_4.provider.ConnectionOptionsProvider;
import com.viaversion.viaversion.protocols.v26_3to26_4.provider.KeyExchangeProvider;
import com.viaversion.viaversion.protocols.v26_3to26_4.provider.SessionAuthenticationProvider;

import io.netty.buffer.ByteBuf;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.zip.Deflater;

import org.junit.jupiter.api.Test;

class Protocol26_4To26_3Test {

    private static final byte[] SERVER_KEY = SessionKeys26_4.createKeyPair().getPublic().getEncoded();

    private final TestConnection proxy = new TestConnection(BACKWARDS, false);

    @Test
    void transferKeepsHostAndPortAndDropsProperties() {
        final Consumer<ByteBuf> transfer = buf -> {
            Types.STRING.write(buf, "localhost");
            Types.VAR_INT.write(buf, 25565);
            Types.VAR_INT.write(buf, 1);
            Types.STRING.write(buf, "key");
            Types.STRING.write(buf, "value");
        };
        proxy.receive(Direction.CLIENTBOUND, ClientboundPackets26_4.TRANSFER, transfer);
        proxy.receive(Direction.CLIENTBOUND, ClientboundConfigurationPackets26_4.TRANSFER, transfer);

        assertTrue(proxy.sent.get(0).is(ClientboundPackets26_3.TRANSFER));
        assertTrue(proxy.last().is(ClientboundConfigurationPackets26_3.TRANSFER));
        for (final TestConnection.Sent sent : proxy.sent) {
            assertEquals("localhost", Types.STRING.read(sent.payload()));
            assertEquals(25565, Types.VAR_INT.read(sent.payload()));
            assertEquals(0, sent.payload().readableBytes());
        }
    }

    @Test
    void explosionGetsThe26_3Layout() {
        proxy.receive(Direction.CLIENTBOUND, ClientboundPackets26_4.EXPLODE, buf -> {
            buf.writeDouble(1).writeDouble(2).writeDouble(3).writeFloat(4).writeInt(5);
            buf.writeBoolean(false); // No particle
            buf.writeBoolean(false); // No sound
            Types.VAR_INT.write(buf, 0); // No block particles
        });

        final ByteBuf out = proxy.last().payload();
        assertTrue(proxy.last().is(ClientboundPackets26_3.EXPLODE));
        assertEquals(3, out.skipBytes(16).readDouble());
        assertEquals(4, out.readFloat());
        assertEquals(5, out.readInt());
        assertFalse(out.readBoolean()); // Inserted
        assertEquals(BACKWARDS.getMappingData().getParticleMappings().mappedId("block"), Types.VAR_INT.read(out));
        assertEquals(0, Types.VAR_INT.read(out)); // Air
        assertEquals("intentionally_empty", Types.SOUND_EVENT.read(out).value().identifier());
        assertEquals(0, Types.VAR_INT.read(out));
        assertFalse(out.readBoolean()); // No sound present
        assertEquals(0, out.readableBytes());
    }

    @Test
    void motionOfTheOwnEntityBecomesAnExplosionAndOtherMotionIsDropped() {
        proxy.receive(Direction.CLIENTBOUND, ClientboundPackets26_4.ADD_ENTITY_MOTION, motion(5));
        assertTrue(proxy.sent.isEmpty()); // No own entity id yet

        proxy.receive(Direction.CLIENTBOUND, ClientboundPackets26_4.LOGIN, buf -> buf.writeInt(5));
        proxy.receive(Direction.CLIENTBOUND, ClientboundPackets26_4.ADD_ENTITY_MOTION, motion(6));
        assertEquals(1, proxy.sent.size());

        proxy.receive(Direction.CLIENTBOUND, ClientboundPackets26_4.ADD_ENTITY_MOTION, motion(5));
        final ByteBuf out = proxy.last().payload();
        assertTrue(proxy.last().is(ClientboundPackets26_3.EXPLODE));
        assertEquals(20_000D, out.skipBytes(8).readDouble());
        assertTrue(out.skipBytes(8 + 4 + 4).readBoolean());
        assertEquals(1.5, out.readDouble());
        assertEquals(-2, out.readDouble());
        assertEquals(0.25, out.readDouble());
    }

    private static Consumer<ByteBuf> motion(final int entityId) {
        return buf -> {
            Types.VAR_INT.write(buf, entityId);
            buf.writeFloat(1.5F).writeFloat(-2).writeFloat(0.25F);
        };
    }

    @Test
    void commandTreeArgumentsAndSuggestionsAreRewritten() {
        proxy.receive(Direction.CLIENTBOUND, ClientboundPackets26_4.COMMANDS, buf -> {
            Types.VAR_INT.write(buf, 4);
            node(buf, 0x00, new int[]{1, 2, 3}, null, -1);
            node(buf, 0x12, new int[0], "time", argumentType("minecraft:time"));
            buf.writeByte(3).writeInt(1).writeInt(9); // Minimum and maximum
            Types.VAR_INT.write(buf, 4); // Suggestion type with values
            Types.STRING_ARRAY.write(buf, new String[]{"a", "b"});
            node(buf, 0x02, new int[0], "word", argumentType("minecraft:word"));
            node(buf, 0x01, new int[0], "literal", -1);
            Types.VAR_INT.write(buf, 0); // Root
        });
        proxy.receive(Direction.CLIENTBOUND, ClientboundConfigurationPackets26_4.COMMANDS, buf -> Types.VAR_INT.write(buf, 0));

        assertEquals(1, proxy.sent.size());
        final ByteBuf out = proxy.last().payload();
        assertEquals(4, Types.VAR_INT.read(out));
        assertNode(out, 0x00, new int[]{1, 2, 3}, null);
        assertNode(out, 0x12, new int[0], "time");
        assertEquals(mappedArgumentType("minecraft:time"), Types.VAR_INT.read(out));
        assertEquals(1, out.readInt()); // Minimum only
        assertEquals("minecraft:ask_server", Types.STRING.read(out));
        assertNode(out, 0x02, new int[0], "word");
        assertEquals(mappedArgumentType("brigadier:string"), Types.VAR_INT.read(out));
        assertEquals(0, Types.VAR_INT.read(out)); // Single word
        assertNode(out, 0x01, new int[0], "literal");
        assertEquals(0, Types.VAR_INT.read(out));
        assertEquals(0, out.readableBytes());
    }

    private static int argumentType(final String identifier) {
        return BACKWARDS.getMappingData().getArgumentTypeMappings().unmappedIdentifiers().indexOf(identifier);
    }

    private static int mappedArgumentType(final String identifier) {
        return BACKWARDS.getMappingData().getArgumentTypeMappings().mappedId(identifier);
    }

    private static void node(final ByteBuf buf, final int flags, final int[] children, final String name, final int argumentType) {
        buf.writeByte(flags);
        Types.VAR_INT_ARRAY_PRIMITIVE.write(buf, children);
        if (name != null) {
            Types.STRING.write(buf, name);
        }
        if (argumentType != -1) {
            Types.VAR_INT.write(buf, argumentType);
        }
    }

    private static void assertNode(final ByteBuf out, final int flags, final int[] children, final String name) {
        assertEquals(flags, out.readByte());
        assertArrayEquals(children, Types.VAR_INT_ARRAY_PRIMITIVE.read(out));
        if (name != null) {
            assertEquals(name, Types.STRING.read(out));
        }
    }

    @Test
    void fluidTagsAreExpandedAndOtherTagsPass() {
        proxy.receive(Direction.CLIENTBOUND, ClientboundPackets26_4.UPDATE_TAGS, buf -> {
            Types.VAR_INT.write(buf, 2);
            tag(buf, "minecraft:fluid", 0, 1, 2, 7);
            tag(buf, "minecraft:block", 1, 2);
        });

        final ByteBuf out = proxy.last().payload();
        assertEquals(2, Types.VAR_INT.read(out));
        for (final int[] ids : new int[][]{{0, 1, 2, 3, 4}, {1, 2}}) {
            Types.STRING.read(out);
            assertEquals(1, Types.VAR_INT.read(out));
            assertEquals("tag", Types.STRING.read(out));
            assertArrayEquals(ids, Types.VAR_INT_ARRAY_PRIMITIVE.read(out));
        }
    }

    private static void tag(final ByteBuf buf, final String registry, final int... ids) {
        Types.STRING.write(buf, registry);
        Types.VAR_INT.write(buf, 1);
        Types.STRING.write(buf, "tag");
        Types.VAR_INT_ARRAY_PRIMITIVE.write(buf, ids);
    }

    @Test
    void removedRegistriesAreDropped() {
        for (final String registry : List.of("minecraft:block_sound_set", "minecraft:dispense_behavior", "minecraft:dimension_type")) {
            proxy.receive(Direction.CLIENTBOUND, ClientboundConfigurationPackets26_4.REGISTRY_DATA, buf -> Types.STRING.write(buf, registry));
        }

        assertEquals(1, proxy.sent.size());
        assertEquals("minecraft:dimension_type", Types.STRING.read(proxy.last().payload()));
    }

    @Test
    void chunkBiomesPass() {
        proxy.receive(Direction.CLIENTBOUND, ClientboundPackets26_4.CHUNKS_BIOMES, buf -> {
            Types.VAR_INT.write(buf, 1);
            buf.writeInt(-1).writeInt(2);
            Types.BYTE_ARRAY_PRIMITIVE.write(buf, new byte[]{7, 8});
        });

        final ByteBuf out = proxy.last().payload();
        assertTrue(proxy.last().is(ClientboundPackets26_3.CHUNKS_BIOMES));
        assertEquals(1, Types.VAR_INT.read(out));
        assertEquals(-1, out.readInt());
        assertEquals(2, out.readInt());
        assertArrayEquals(new byte[]{7, 8}, Types.BYTE_ARRAY_PRIMITIVE.read(out));
    }

    @Test
    void loginCompressionIsDeferredToAFramedLoginFinished() {
        proxy.receive(Direction.CLIENTBOUND, ClientboundLoginPackets.SETUP_COMPRESSION, buf -> Types.VAR_INT.write(buf, 256));
        assertTrue(proxy.sent.isEmpty());

        proxy.receive(Direction.CLIENTBOUND, ClientboundLoginPackets.LOGIN_FINISHED, loginFinished(0x2));

        assertTrue(proxy.last().is(ClientboundLoginPackets.SETUP_COMPRESSION));
        assertEquals(256, Types.VAR_INT.read(proxy.last().payload()));
        final ByteBuf frame = proxy.raw.get(0);
        assertEquals(0, Types.VAR_INT.read(frame)); // Below the threshold
        assertEquals(ClientboundLoginPackets.LOGIN_FINISHED.getId(), Types.VAR_INT.read(frame));
        assertEquals("alice", Types.STRING.read(frame.skipBytes(16)));
        assertEquals(0, Types.VAR_INT.read(frame)); // No properties
        assertEquals(16, frame.readableBytes()); // Session id, no options byte
    }

    @Test
    void loginFinishedWithoutCompressionLosesOnlyItsOptions() {
        proxy.receive(Direction.CLIENTBOUND, ClientboundLoginPackets.LOGIN_FINISHED, loginFinished(0x2));

        assertTrue(proxy.raw.isEmpty());
        assertTrue(proxy.last().is(ClientboundLoginPackets.LOGIN_FINISHED));
        assertEquals(16 + 6 + 1 + 16, proxy.last().payload().readableBytes());
    }

    private static Consumer<ByteBuf> loginFinished(final int options) {
        return buf -> {
            Types.UUID.write(buf, UUID.randomUUID());
            Types.STRING.write(buf, "alice");
            Types.VAR_INT.write(buf, 0);
            Types.UUID.write(buf, UUID.randomUUID());
            buf.writeByte(options);
        };
    }

    @Test
    void clientSideCompressionStartsInboundThenOutboundAfterTheAcknowledgement() {
        final TestConnection client = new TestConnection(BACKWARDS, true);
        final List<String> calls = new ArrayList<>();
        Via.getManager().getProviders().use(ConnectionOptionsProvider.class, new ConnectionOptionsProvider() {
            @Override
            public void applyInbound(final UserConnection user, final byte options, final int threshold) {
                calls.add("inbound " + options + " " + threshold + " after " + client.sent.size());
            }

            @Override
            public void applyOutbound(final UserConnection user, final byte options, final int threshold) {
                calls.add("outbound " + options + " " + threshold + " after " + client.sent.size());
            }
        });

        client.receive(Direction.CLIENTBOUND, ClientboundLoginPackets.SETUP_COMPRESSION, buf -> Types.VAR_INT.write(buf, 64));
        client.receive(Direction.CLIENTBOUND, ClientboundLoginPackets.LOGIN_FINISHED, loginFinished(0x2));
        client.receive(Direction.SERVERBOUND, ServerboundLoginPackets.LOGIN_ACKNOWLEDGED, buf -> {
        });

        assertEquals(List.of("inbound 2 64 after 0", "outbound 2 64 after 2"), calls);
        assertTrue(client.last().is(ServerboundLoginPackets.LOGIN_ACKNOWLEDGED));
    }

    @Test
    void compressedLoginAcknowledgementIsAccepted() {
        final Deflater deflater = new Deflater();
        deflater.setInput(new byte[]{(byte) ServerboundLoginPackets.LOGIN_ACKNOWLEDGED.getId()});
        deflater.finish();
        final byte[] deflated = new byte[16];
        final int length = deflater.deflate(deflated);

        for (final byte[] frame : List.of(new byte[]{(byte) ServerboundLoginPackets.LOGIN_ACKNOWLEDGED.getId()}, java.util.Arrays.copyOf(deflated, length))) {
            final TestConnection connection = framedLogin();
            connection.receive(Direction.SERVERBOUND, State.LOGIN, frame.length == 1 ? 0 : 1, buf -> buf.writeBytes(frame));

            assertTrue(connection.last().is(ServerboundLoginPackets.LOGIN_ACKNOWLEDGED));
            assertEquals(State.CONFIGURATION, connection.user.getProtocolInfo().getState());
        }
    }

    @Test
    void badCompressedLoginAcknowledgementThrows() {
        assertThrows(IllegalArgumentException.class, () -> framedLogin().receive(Direction.SERVERBOUND, State.LOGIN, 1, buf -> buf.writeShort(0)));
        assertThrows(IllegalArgumentException.class, () -> framedLogin().receive(Direction.SERVERBOUND, State.LOGIN, 0, buf -> buf.writeByte(0)));
    }

    private static TestConnection framedLogin() {
        final TestConnection connection = new TestConnection(BACKWARDS, false);
        connection.receive(Direction.CLIENTBOUND, ClientboundLoginPackets.SETUP_COMPRESSION, buf -> Types.VAR_INT.write(buf, 256));
        connection.receive(Direction.CLIENTBOUND, ClientboundLoginPackets.LOGIN_FINISHED, loginFinished(0x2));
        return connection;
    }

    private static Consumer<ByteBuf> keyRequest(final boolean authenticate) {
        return buf -> {
            buf.writeLong(42);
            Types.STRING.write(buf, "server");
            Types.BYTE_ARRAY_PRIMITIVE.write(buf, SERVER_KEY);
            buf.writeBoolean(authenticate);
        };
    }

    private static void hello(final TestConnection connection) {
        connection.receive(Direction.SERVERBOUND, ServerboundLoginPackets.HELLO, buf -> Types.STRING.write(buf, "alice"));
    }

    @Test
    void clientSideEncryptionRequestGoesToTheKeyExchangeProvider() {
        final TestConnection client = new TestConnection(BACKWARDS, true);
        final List<KeyExchangeProvider.KeyExchange> exchanges = new ArrayList<>();
        Via.getManager().getProviders().use(KeyExchangeProvider.class, (user, exchange) -> exchanges.add(exchange));
        hello(client);
        client.receive(Direction.CLIENTBOUND, ClientboundLoginPackets.KEY, keyRequest(true));

        assertEquals(1, client.sent.size()); // HELLO only
        assertTrue(exchanges.get(0).shouldAuthenticate());
        exchanges.get(0).sendResponse();
        assertTrue(client.last().is(ServerboundLoginPackets.ENCRYPTION_KEY));
    }

    @Test
    void defaultKeyExchangeProviderIsUnsupported() {
        final TestConnection client = new TestConnection(BACKWARDS, true);
        hello(client);
        assertThrows(UnsupportedOperationException.class, () -> client.receive(Direction.CLIENTBOUND, ClientboundLoginPackets.KEY, keyRequest(false)));
        assertTrue(Via.getManager().getProviders().get(ConnectionOptionsProvider.class) == ConnectionOptionsProvider.NOOP);
    }

    @Test
    void authenticationWithAnUnsupportedSessionProviderDisconnects() {
        hello(proxy);
        proxy.receive(Direction.CLIENTBOUND, ClientboundLoginPackets.KEY, keyRequest(true));

        assertTrue(proxy.last().is(ClientboundLoginPackets.LOGIN_DISCONNECT));
        assertTrue(Types.COMPONENT.read(proxy.last().payload()).toString().contains("online mode"));
    }

    @Test
    void legacyKeyExchangeInstallsCiphersAndAnswersTheServer() throws Exception {
        final List<String> redirects = new ArrayList<>();
        Via.getManager().getProviders().use(SessionAuthenticationProvider.class, new SessionAuthenticationProvider() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public void redirectSessionCheck(final UserConnection connection, final String serverHash, final String sessionHash) {
                redirects.add(sessionHash);
            }
        });
        hello(proxy);
        final byte[][] response = legacyResponse(proxy, true, false);
        proxy.receive(Direction.SERVERBOUND, ServerboundLoginPackets.ENCRYPTION_KEY, buf -> {
            Types.BYTE_ARRAY_PRIMITIVE.write(buf, response[0]);
            Types.BYTE_ARRAY_PRIMITIVE.write(buf, response[1]);
        });

        assertEquals(LegacyEncryption.serverHash("", LegacyEncryption.decodePublicKey(response[2]), LegacyEncryption.decodeSecretKey(response[3])), redirects.get(0));
        assertTrue(proxy.channel.pipeline().names().containsAll(List.of("via-decrypt", "via-encrypt")));
        final ByteBuf out = proxy.last().payload();
        assertTrue(proxy.last().is(ServerboundLoginPackets.ENCRYPTION_KEY));
        SessionKeys26_4.decodePublicKey(Types.BYTE_ARRAY_PRIMITIVE.read(out));
        assertEquals(32, Types.BYTE_ARRAY_PRIMITIVE.read(out).length);

        // APPLY_OPTIONS with encryption removes the server's ciphers once, and answers the server.
        proxy.receive(Direction.CLIENTBOUND, ClientboundLoginPackets.APPLY_OPTIONS, buf -> buf.writeByte(1));
        assertFalse(proxy.channel.pipeline().names().contains("decrypt"));
        assertTrue(proxy.last().is(ServerboundLoginPackets.OPTIONS_APPLIED));
        proxy.receive(Direction.CLIENTBOUND, ClientboundLoginPackets.APPLY_OPTIONS, buf -> buf.writeByte(1));
        assertTrue(proxy.channel.isOpen());
    }

    @Test
    void challengeMismatchDisconnectsAndCloses() throws Exception {
        hello(proxy);
        final byte[][] response = legacyResponse(proxy, false, true);
        proxy.receive(Direction.SERVERBOUND, ServerboundLoginPackets.ENCRYPTION_KEY, buf -> {
            Types.BYTE_ARRAY_PRIMITIVE.write(buf, response[0]);
            Types.BYTE_ARRAY_PRIMITIVE.write(buf, response[1]);
        });

        assertTrue(proxy.last().is(ClientboundLoginPackets.LOGIN_DISCONNECT));
        assertFalse(proxy.channel.isOpen());
    }

    /**
     * Sends a key request and answers the legacy request it becomes, as a 26.3 client would:
     * encrypted secret, encrypted challenge, the legacy public key and the plain secret.
     */
    private static byte[][] legacyResponse(final TestConnection connection, final boolean authenticate, final boolean wrongChallenge) throws Exception {
        connection.receive(Direction.CLIENTBOUND, ClientboundLoginPackets.KEY, keyRequest(authenticate));
        final ByteBuf request = connection.last().payload();
        assertTrue(connection.last().is(ClientboundLoginPackets.KEY));
        assertEquals("", Types.STRING.read(request));
        final byte[] publicKeyBytes = Types.BYTE_ARRAY_PRIMITIVE.read(request);
        final byte[] challenge = Types.BYTE_ARRAY_PRIMITIVE.read(request);
        assertEquals(authenticate, request.readBoolean());
        if (wrongChallenge) {
            challenge[0]++;
        }

        final PublicKey publicKey = LegacyEncryption.decodePublicKey(publicKeyBytes);
        final byte[] secret = LegacyEncryption.createSecretKey().getEncoded();
        return new byte[][]{LegacyEncryption.encrypt(publicKey, secret), LegacyEncryption.encrypt(publicKey, challenge), publicKeyBytes, secret};
    }

    @Test
    void modListIsSentOnce() {
        proxy.receive(Direction.SERVERBOUND, ServerboundConfigurationPackets1_21_9.FINISH_CONFIGURATION, buf -> {
        });
        proxy.receive(Direction.SERVERBOUND, ServerboundConfigurationPackets1_21_9.FINISH_CONFIGURATION, buf -> {
        });

        assertEquals(3, proxy.sent.size());
        assertTrue(proxy.sent.get(0).is(ServerboundConfigurationPackets1_21_9.CUSTOM_PAYLOAD));
        assertEquals("minecraft:mod_list", Types.STRING.read(proxy.sent.get(0).payload()));
        assertEquals(0, Types.VAR_INT.read(proxy.sent.get(0).payload()));
    }
}
