/*
 * Converts traffic between a server speaking the 26.4 format and a client speaking 26.3, rewriting
 * 26.4 clientbound packets into 26.3 shape while serverbound packets keep the 26.3 types on both
 * sides. Besides content rewrites (explosions, entity motion, commands, fluid tags, registries,
 * transfers), it bridges the 26.4 login handshake: compression is deferred until login finishes,
 * and encryption is re-keyed through a shared legacy key pair when the proxy is not client side.
 * Per-connection state lives in ProtocolStorables26_4, and its handlers depend on order: HELLO
 * records the username, the key request stores the key exchange, the encryption response consumes
 * it, and APPLY_OPTIONS finishes the cipher swap.
 */
package com.viaversion.viabackwards.protocol.v26_4to26_3;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.viaversion.viabackwards.api.BackwardsProtocol;
import com.viaversion.viabackwards.api.data.BackwardsMappingData;
import com.viaversion.viabackwards.api.rewriters.BackwardsRegistryRewriter;
import com.viaversion.viabackwards.api.rewriters.text.NBTComponentRewriter;
import com.viaversion.viabackwards.protocol.v26_4to26_3.rewriter.BlockItemPacketRewriter26_4;
import com.viaversion.viabackwards.protocol.v26_4to26_3.rewriter.BlockPacketRewriter26_4;
import com.viaversion.viabackwards.protocol.v26_4to26_3.rewriter.ComponentRewriter26_4;
import com.viaversion.viabackwards.protocol.v26_4to26_3.rewriter.EntityPacketRewriter26_4;
import com.viaversion.viabackwards.protocol.v26_4to26_3.rewriter.ParticleRewriter26_4;
import com.viaversion.viabackwards.protocol.v26_4to26_3.storage.ProtocolStorables26_4;
import com.viaversion.viaversion.api.Via;
import com.viaversion.viaversion.api.connection.UserConnection;
import com.viaversion.viaversion.api.data.entity.EntityTracker;
import com.viaversion.viaversion.api.minecraft.GameProfile;
import com.viaversion.viaversion.api.minecraft.Holder;
import com.viaversion.viaversion.api.minecraft.Particle;
import com.viaversion.viaversion.api.minecraft.RegistryType;
import com.viaversion.viaversion.api.minecraft.SoundEvent;
import com.viaversion.viaversion.api.minecraft.Vector3d;
import com.viaversion.viaversion.api.platform.providers.ViaProviders;
import com.viaversion.viaversion.api.protocol.Protocol;
import com.viaversion.viaversion.api.protocol.packet.Direction;
import com.viaversion.viaversion.api.protocol.packet.PacketWrapper;
import com.viaversion.viaversion.api.protocol.packet.State;
import com.viaversion.viaversion.api.protocol.packet.provider.PacketTypesProvider;
import com.viaversion.viaversion.api.protocol.packet.provider.SimplePacketTypesProvider;
import com.viaversion.viaversion.api.protocol.version.ProtocolVersion;
import com.viaversion.viaversion.api.type.Types;
import com.viaversion.viaversion.api.type.types.version.VersionedTypes;
import com.viaversion.viaversion.api.type.types.version.VersionedTypesHolder;
import com.viaversion.viaversion.exception.CancelException;
import com.viaversion.viaversion.libs.fastutil.ints.IntArrayList;
import com.viaversion.viaversion.libs.fastutil.ints.IntList;
import com.viaversion.viaversion.protocols.base.ClientboundLoginPackets;
import com.viaversion.viaversion.protocols.base.ServerboundLoginPackets;
import com.viaversion.viaversion.protocols.v1_21_7to1_21_9.packet.ServerboundConfigurationPackets1_21_9;
import com.viaversion.viaversion.protocols.v26_2to26_3.packet.ClientboundConfigurationPackets26_3;
import com.viaversion.viaversion.protocols.v26_2to26_3.packet.ClientboundPacket26_3;
import com.viaversion.viaversion.protocols.v26_2to26_3.packet.ClientboundPackets26_3;
import com.viaversion.viaversion.protocols.v26_2to26_3.packet.ServerboundPacket26_3;
import com.viaversion.viaversion.protocols.v26_2to26_3.packet.ServerboundPackets26_3;
import com.viaversion.viaversion.protocols.v26_2to26_3.rewriter.RecipeDisplayRewriter26_3;
import com.viaversion.viaversion.protocols.v26_3to26_4.Protocol26_3To26_4;
import com.viaversion.viaversion.protocols.v26_3to26_4.crypto.ConnectionCiphers;
import com.viaversion.viaversion.protocols.v26_3to26_4.crypto.LegacyEncryption;
import com.viaversion.viaversion.protocols.v26_3to26_4.crypto.SessionKeys26_4;
import com.viaversion.viaversion.protocols.v26_3to26_4.packet.ClientboundConfigurationPackets26_4;
import com.viaversion.viaversion.protocols.v26_3to26_4.packet.ClientboundPacket26_4;
import com.viaversion.viaversion.protocols.v26_3to26_4.packet.ClientboundPackets26_4;
import com.viaversion.viaversion.protocols.v26_3to26_4.provider.ConnectionOptionsProvider;
import com.viaversion.viaversion.protocols.v26_3to26_4.provider.KeyExchangeProvider;
import com.viaversion.viaversion.protocols.v26_3to26_4.provider.SessionAuthenticationProvider;
import com.viaversion.viaversion.protocols.v26_3to26_4.rewriter.CommandRewriter26_4;
import com.viaversion.viaversion.protocols.v26_3to26_4.storage.CompressionOptionsHandler;
import com.viaversion.viaversion.rewriter.ParticleRewriter;
import com.viaversion.viaversion.rewriter.RecipeDisplayRewriter;
import com.viaversion.viaversion.rewriter.TagRewriter;
import com.viaversion.viaversion.util.ComponentUtil;
import com.viaversion.viaversion.util.ProtocolUtil;

import io.netty.buffer.ByteBuf;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

public final class Protocol26_4To26_3 extends BackwardsProtocol<ClientboundPacket26_4, ClientboundPacket26_3, ServerboundPacket26_3, ServerboundPacket26_3> {

    public static final BackwardsMappingData MAPPINGS = new BackwardsMappingData("26.4", "26.3", Protocol26_3To26_4.class);
    /**
     * Written as the server id in the rewritten key request and reused when hashing in
     * handleEncryptionResponse, so both sides of the legacy hash see the same value.
     */
    private static final String LEGACY_SERVER_ID = "";
    /**
     * Memoized, so the key pair is built lazily on first get and then shared by every connection;
     * the public key sent in a request and the private key that later decrypts the response always
     * come from the same pair.
     */
    private static final Supplier<KeyPair> LEGACY_KEY_PAIR = Suppliers.memoize(LegacyEncryption::createKeyPair);
    private final EntityPacketRewriter26_4 entityRewriter = new EntityPacketRewriter26_4(this);
    private final BlockItemPacketRewriter26_4 itemRewriter = new BlockItemPacketRewriter26_4(this);
    private final ParticleRewriter<ClientboundPacket26_4> particleRewriter = new ParticleRewriter26_4(this);
    private final NBTComponentRewriter<ClientboundPacket26_4> translatableRewriter = new ComponentRewriter26_4(this);
    /**
     * Only fluid tags get custom handling; every other registry goes through the inherited rewrite
     * unchanged.
     */
    private final TagRewriter<ClientboundPacket26_4> tagRewriter = new TagRewriter<>(this) {
        @Override
        public void handle(final PacketWrapper wrapper, final RegistryType registryType) {
            if (registryType != RegistryType.FLUID) {
                super.handle(wrapper, registryType);
                return;
            }

            // Each tag's id list is read whole and rebuilt: 0 stays 0, 1 and 2 each expand to a
            // pair, and any other id is dropped. Example: [0, 1, 2] becomes [0, 1, 2, 3, 4], since
            // 1 gives 1 and 2, and 2 gives 3 and 4.
            final int tagsSize = wrapper.passthrough(Types.VAR_INT);
            for (int i = 0; i < tagsSize; i++) {
                wrapper.passthrough(Types.STRING); // Tag identifier
                final int[] ids = wrapper.read(Types.VAR_INT_ARRAY_PRIMITIVE);
                // Twice the input length is the upper bound, reached when every id expands into
                // two.
                final IntList mappedIds = new IntArrayList(ids.length * 2);
                for (final int id : ids) {
                    if (id == 0) {
                        mappedIds.add(0); // Empty
                    } else if (id == 1 || id == 2) {
                        mappedIds.add(id * 2 - 1); // Flowing water/lava
                        mappedIds.add(id * 2); // Source water/lava
                    }
                }

                // The rebuilt array replaces the one read above, so the tag keeps its position in
                // the packet.
                wrapper.write(Types.VAR_INT_ARRAY_PRIMITIVE, mappedIds.toIntArray());
            }
        }
    };
    /**
     * Entries removed from this rewriter are configured further down in registerPackets.
     */
    private final BackwardsRegistryRewriter registryDataRewriter = new BackwardsRegistryRewriter(this);
    private final BlockPacketRewriter26_4 blockRewriter = new BlockPacketRewriter26_4(this);
    private final RecipeDisplayRewriter<ClientboundPacket26_4> recipeRewriter = new RecipeDisplayRewriter26_3<>(this);

    public Protocol26_4To26_3() {
        super(ClientboundPacket26_4.class, ClientboundPacket26_3.class, ServerboundPacket26_3.class, ServerboundPacket26_3.class);
    }

    @Override
    protected void registerPackets() {
        super.registerPackets();

        // Play and configuration transfers share one handler that keeps host and port but drops
        // the property list.
        registerClientbound(ClientboundPackets26_4.TRANSFER, this::handleTransfer);
        registerClientbound(ClientboundConfigurationPackets26_4.TRANSFER, this::handleTransfer);

        blockRewriter.registerChunksBiomes(ClientboundPackets26_4.CHUNKS_BIOMES);

        appendClientbound(ClientboundPackets26_4.EXPLODE, wrapper -> {
            // Rewinds the wrapper so the fields are read again from the first one, whatever an
            // earlier handler already consumed.
            wrapper.resetReader();

            wrapper.passthrough(Types.DOUBLE); // X
            wrapper.passthrough(Types.DOUBLE); // Y
            wrapper.passthrough(Types.DOUBLE); // Z
            wrapper.passthrough(Types.FLOAT); // Strength
            wrapper.passthrough(Types.INT); // Block count
            // A boolean field is inserted here with a fixed false value.
            wrapper.write(Types.BOOLEAN, false); // No forced block interaction.
            // The particle is optional on the 26.4 side but required on the 26.3 side, so an
            // absent one becomes the air block particle.
            if (wrapper.read(Types.BOOLEAN)) {
                wrapper.passthrough(mappedTypes().particle());
            } else {
                wrapper.write(mappedTypes().particle(), airParticle());
            }

            // Same for the sound: a missing sound becomes the empty sound holder, and the trailing
            // boolean written at the end records whether one was present.
            final Holder<SoundEvent> sound = wrapper.read(Types.OPTIONAL_SOUND_EVENT);
            wrapper.write(Types.SOUND_EVENT, sound != null ? sound : emptySound());

            // Block particle entries keep their layout; each one is particle, two floats and a
            // varint.
            final int blockParticles = wrapper.passthrough(Types.VAR_INT);
            for (int i = 0; i < blockParticles; i++) {
                wrapper.passthrough(mappedTypes().particle());
                wrapper.passthrough(Types.FLOAT); // Odds.
                wrapper.passthrough(Types.FLOAT); // Scale.
                wrapper.passthrough(Types.VAR_INT); // Max age.
            }

            wrapper.write(Types.BOOLEAN, sound != null);
        });

        // Entity motion has no 26.3 counterpart and is sent as an EXPLODE packet instead, writing
        // every field of that packet from scratch.
        registerClientbound(ClientboundPackets26_4.ADD_ENTITY_MOTION, ClientboundPackets26_3.EXPLODE, wrapper -> {
            final int entityId = wrapper.read(Types.VAR_INT);
            final Vector3d impulse = wrapper.read(Types.LOW_PRECISION_VECTOR);

            final EntityTracker tracker = entityRewriter.tracker(wrapper.user());
            // Only motion aimed at the client's own entity is kept; if the tracker has no client
            // entity id yet or the id differs, the packet is dropped.
            if (!tracker.hasClientEntityId() || tracker.clientEntityId() != entityId) {
                wrapper.cancel();
                return;
            }

            // Use an impulse approach as best effort.
            wrapper.write(Types.DOUBLE, 0D);
            // The position, strength and block count are fixed values, so the packet carries no
            // block destruction of its own.
            wrapper.write(Types.DOUBLE, 20_000D);
            wrapper.write(Types.DOUBLE, 0D);
            wrapper.write(Types.FLOAT, 0F);
            wrapper.write(Types.INT, 0);
            // true is followed by the three impulse components, so the motion reaches the client
            // as this vector.
            wrapper.write(Types.BOOLEAN, true);
            wrapper.write(Types.DOUBLE, impulse.x());
            wrapper.write(Types.DOUBLE, impulse.y());
            wrapper.write(Types.DOUBLE, impulse.z());
            // The remaining fields are filled with the same placeholders the EXPLODE rewrite above
            // uses when data is absent, with no block particles and a final false.
            wrapper.write(mappedTypes().particle(), airParticle());
            wrapper.write(Types.SOUND_EVENT, emptySound());
            wrapper.write(Types.VAR_INT, 0);
            wrapper.write(Types.BOOLEAN, false);
        });

        // Adjusts argument properties and suggestion types of the command tree to what the 26.3
        // side expects.
        final CommandRewriter26_4<ClientboundPacket26_4> commandRewriter = new CommandRewriter26_4<>(this) {
            @Override
            public void handleArgument(final PacketWrapper wrapper, final String argumentType) {
                switch (argumentType) {
                    case "minecraft:time" -> {
                        // Bit 1 of the flags marks a minimum, bit 2 a maximum. Example: flags 3
                        // reads both ints but writes only the minimum; flags 0 reads none and
                        // writes Integer.MIN_VALUE.
                        final byte flags = wrapper.read(Types.BYTE);
                        final int minimum = (flags & 1) != 0 ? wrapper.read(Types.INT) : Integer.MIN_VALUE;
                        if ((flags & 2) != 0) {
                            wrapper.read(Types.INT); // Max
                        }

                        // Converted to a brigadier int range
                        wrapper.write(Types.INT, minimum);
                    }
                    // The boolean property is read and discarded, leaving these arguments without
                    // properties.
                    case "minecraft:vec2", "minecraft:vec3" -> wrapper.read(Types.BOOLEAN); // Only integers
                    // Identifiers to resource key
                    case "minecraft:loot_table", "minecraft:loot_predicate", "minecraft:loot_modifier",
                         "minecraft:context_float_provider", "minecraft:context_int_provider",
                         "minecraft:slot_source" -> wrapper.read(Types.VAR_INT);
                    // Both the string and the optional tag are discarded and replaced by the
                    // single varint 1.
                    case "minecraft:pattern" -> {
                        // Optional tag -> string resource key
                        wrapper.read(Types.STRING);
                        wrapper.read(Types.TRUSTED_OPTIONAL_TAG);
                        wrapper.write(Types.VAR_INT, 1); // Identifier
                    }
                    // These three string argument kinds gain a varint property: 0 for word, 1 for
                    // quoted, 2 for greedy.
                    case "minecraft:word" -> wrapper.write(Types.VAR_INT, 0);
                    case "minecraft:quoted_string" -> wrapper.write(Types.VAR_INT, 1);
                    case "minecraft:greedy_string" -> wrapper.write(Types.VAR_INT, 2);
                    // Any argument type not listed keeps the inherited handling.
                    default -> super.handleArgument(wrapper, argumentType);
                }
            }

            @Override
            protected void handleSuggestionType(final PacketWrapper wrapper) {
                // The numeric suggestion type becomes a string key. Type 4 carries a string array
                // that is read and dropped. Example: 2 gives summonable_entities, while 0, 4 or
                // any unlisted number gives ask_server.
                final int suggestionType = wrapper.read(Types.VAR_INT);
                if (suggestionType == 4) {
                    wrapper.read(Types.STRING_ARRAY); // Values
                }

                final String suggestionTypeKey = switch (suggestionType) {
                    case 1 -> "minecraft:available_sounds";
                    case 2 -> "minecraft:summonable_entities";
                    case 3 -> "minecraft:post_effects";
                    default -> "minecraft:ask_server";
                };
                wrapper.write(Types.STRING, suggestionTypeKey);
            }

            @Override
            protected void writeQuotableStringArgument(final PacketWrapper wrapper) {
                // The quotable string argument is written as the mapped brigadier string type with
                // property 1.
                wrapper.write(Types.VAR_INT, mappedArgumentTypeId("brigadier:string"));
                wrapper.write(Types.VAR_INT, 1); // Still quotes
            }
        };
        // Play-state command trees are rewritten by the handler above; the configuration-state
        // commands packet is dropped entirely.
        replaceClientbound(ClientboundPackets26_4.COMMANDS, commandRewriter::handle1_19);
        cancelClientbound(ClientboundConfigurationPackets26_4.COMMANDS);

        // Both registries are removed from the registry data sent to the client.
        registryDataRewriter.remove("block_sound_set"); // Registry entry
        registryDataRewriter.remove("dispense_behavior");

        // The compression threshold is stored and the packet dropped, so nothing is compressed
        // until LOGIN_FINISHED decides how to enable it.
        registerClientbound(State.LOGIN, ClientboundLoginPackets.SETUP_COMPRESSION, wrapper -> {
            wrapper.cancel();

            final ProtocolStorables26_4 storables = wrapper.user().storables(this);
            storables.setCompressionThreshold(wrapper.read(Types.VAR_INT));
        });
        // The options byte is always removed. When its bit 0x2 is clear or the threshold is still
        // -1, the packet goes on without it and compression stays off.
        registerClientbound(State.LOGIN, ClientboundLoginPackets.LOGIN_FINISHED, wrapper -> {
            final UUID uuid = wrapper.passthrough(Types.UUID);
            final String name = wrapper.passthrough(Types.STRING);
            final GameProfile.Property[] properties = wrapper.passthrough(Types.PROFILE_PROPERTY_ARRAY);
            final UUID sessionId = wrapper.passthrough(Types.UUID);
            final byte options = wrapper.read(Types.BYTE);

            final ProtocolStorables26_4 storables = wrapper.user().storables(this);
            if ((options & ConnectionOptionsProvider.COMPRESSION) == 0 || storables.compressionThreshold() == -1) {
                return;
            }

            // Client side, inbound compression starts now; outbound compression waits until the
            // login acknowledgement has passed.
            if (wrapper.user().isClientSide()) {
                final ConnectionOptionsProvider provider = Via.getManager().getProviders().get(ConnectionOptionsProvider.class);
                provider.applyInbound(wrapper.user(), ConnectionOptionsProvider.COMPRESSION, storables.compressionThreshold());
                storables.setPendingOutboundCompression(true);
                return;
            }

            // Otherwise the original is replaced: SETUP_COMPRESSION goes first, then the rebuilt
            // LOGIN_FINISHED framed with that threshold, so the client enables compression before
            // it reads the compressed packet.
            wrapper.cancel();

            final PacketWrapper setupCompression = wrapper.create(ClientboundLoginPackets.SETUP_COMPRESSION);
            setupCompression.write(Types.VAR_INT, storables.compressionThreshold());
            setupCompression.send(Protocol26_4To26_3.class);

            final PacketWrapper loginFinished = wrapper.create(ClientboundLoginPackets.LOGIN_FINISHED);
            loginFinished.write(Types.UUID, uuid);
            loginFinished.write(Types.STRING, name);
            loginFinished.write(Types.PROFILE_PROPERTY_ARRAY, properties);
            loginFinished.write(Types.UUID, sessionId);
            sendCompressionFramed(loginFinished, storables.compressionThreshold());

            // Clients at 1.20.2 or newer answer with a login acknowledgement, which will arrive
            // compressed; the flag tells the next serverbound login packet to be checked for it.
            storables.setCompressedLoginAcknowledgement(wrapper.user().getProtocolInfo().protocolVersion().newerThanOrEqualTo(ProtocolVersion.v1_20_2));
        });
        registerServerbound(State.LOGIN, ServerboundLoginPackets.HELLO, wrapper -> {
            // A compressed acknowledgement can arrive under any packet id, so this check runs
            // before the packet is treated as HELLO.
            if (handleCompressedLoginAcknowledgement(wrapper)) {
                return;
            }

            final ProtocolStorables26_4 storables = wrapper.user().storables(this);
            // The username is needed later to build the session keys in both key exchange paths.
            storables.setUsername(wrapper.passthrough(Types.STRING));
        });
        registerServerbound(State.LOGIN, ServerboundLoginPackets.ENCRYPTION_KEY, wrapper -> {
            // The encryption response is handled only when the packet was not the compressed
            // acknowledgement.
            if (!handleCompressedLoginAcknowledgement(wrapper)) {
                handleEncryptionResponse(wrapper);
            }
        });
        registerClientbound(State.LOGIN, ClientboundLoginPackets.KEY, this::handleEncryptionRequest);
        // Client side only: the acknowledgement is sent to the server first and the original
        // cancelled, and outbound compression starts afterwards, so the acknowledgement itself
        // leaves uncompressed.
        registerServerbound(State.LOGIN, ServerboundLoginPackets.LOGIN_ACKNOWLEDGED, wrapper -> {
            final ProtocolStorables26_4 storables = wrapper.user().storables(this);
            if (!storables.pendingOutboundCompression()) {
                return;
            }

            storables.setPendingOutboundCompression(false);

            wrapper.sendToServer(Protocol26_4To26_3.class);
            wrapper.cancel();

            final ConnectionOptionsProvider provider = Via.getManager().getProviders().get(ConnectionOptionsProvider.class);
            provider.applyOutbound(wrapper.user(), ConnectionOptionsProvider.COMPRESSION, storables.compressionThreshold());
        });
        // Sends an empty mod list when configuration finishes; the storable flag makes this happen
        // once per connection.
        appendServerbound(ServerboundConfigurationPackets1_21_9.FINISH_CONFIGURATION, wrapper -> sendEmptyModList(wrapper.user()));

        // The packet is never forwarded. Client side, inbound options are applied before
        // OPTIONS_APPLIED is sent and outbound options after, so that reply still goes out under
        // the old settings.
        registerClientbound(State.LOGIN, ClientboundLoginPackets.APPLY_OPTIONS, wrapper -> {
            wrapper.cancel();

            final UserConnection user = wrapper.user();
            final byte options = wrapper.read(Types.BYTE);
            final int compressionThreshold = user.<ProtocolStorables26_4>storables(this).compressionThreshold();
            final ConnectionOptionsProvider provider = Via.getManager().getProviders().get(ConnectionOptionsProvider.class);
            if (user.isClientSide()) {
                provider.applyInbound(user, options, compressionThreshold);
            }

            final PacketWrapper optionsApplied = wrapper.create(ServerboundLoginPackets.OPTIONS_APPLIED);
            optionsApplied.sendToServer(Protocol26_4To26_3.class);

            if (user.isClientSide()) {
                provider.applyOutbound(user, options, compressionThreshold);
                return;
            }

            // Remove the encryption from the server pipeline immediately.
            if ((options & ConnectionOptionsProvider.ENCRYPTION) != 0) {
                final ProtocolStorables26_4 storables = user.storables(this);
                if (storables.pendingCipherSwap()) {
                    storables.setPendingCipherSwap(false);
                    ConnectionCiphers.removeServerCiphers(user.getChannel().pipeline());
                }
            }
        });
    }

    /**
     * Uses the mapped block particle id with block state 0 as its single argument.
     */
    private static Particle airParticle() {
        final Particle particle = new Particle(MAPPINGS.getParticleMappings().mappedId("block"));
        particle.add(Types.VAR_INT, 0); // Air
        return particle;
    }

    /**
     * A direct sound holder with the intentionally_empty id and no range.
     */
    private static Holder<SoundEvent> emptySound() {
        return Holder.of(new SoundEvent("intentionally_empty", null));
    }

    /**
     * Runs the wrapper by hand through every non-base protocol after this one in the clientbound
     * pipeline, serializes it, and sends it raw inside a compression frame with the given
     * threshold. If a later protocol cancels it, nothing is sent.
     */
    private void sendCompressionFramed(final PacketWrapper wrapper, final int threshold) {
        final UserConnection user = wrapper.user();
        final List<Protocol> protocols = new ArrayList<>();
        for (final Protocol protocol : user.getProtocolInfo().getPipeline().pipes(Protocol26_4To26_3.class, true, Direction.CLIENTBOUND)) {
            if (protocol.isBaseProtocol()) {
                continue;
            }

            protocols.add(protocol);
        }

        try {
            wrapper.apply(Direction.CLIENTBOUND, State.LOGIN, protocols);
        } catch (final CancelException ignored) {
            return;
        }

        final ByteBuf buf = user.getChannel().alloc().buffer();
        try {
            wrapper.writeToBuffer(buf);
            user.sendRawPacket(CompressionOptionsHandler.frame(user.getChannel().alloc(), buf, threshold));
        } finally {
            // Released in finally, so the buffer is freed whether framing and sending succeed or
            // throw.
            buf.release();
        }
    }

    /**
     * Returns true only when the packet was the expected compressed acknowledgement. The flag is
     * cleared first, so only the first serverbound login packet after a framed LOGIN_FINISHED is
     * checked.
     */
    private boolean handleCompressedLoginAcknowledgement(final PacketWrapper wrapper) {
        final ProtocolStorables26_4 storables = wrapper.user().storables(this);
        if (!storables.compressedLoginAcknowledgement()) {
            return false;
        }

        storables.setCompressedLoginAcknowledgement(false);

        // The packet id slot holds the frame's data length here: 0 means the rest is uncompressed,
        // 1 means it inflates to one byte, and anything else throws.
        final int dataLength = wrapper.getId();
        final byte[] data = wrapper.read(Types.REMAINING_BYTES);
        final byte[] packet;
        if (dataLength == 0) {
            packet = data;
        } else if (dataLength == 1) {
            packet = inflate(data, dataLength);
        } else {
            throw new IllegalArgumentException("Unexpected data length " + dataLength + " for login acknowledgement");
        }

        // The payload must be exactly one byte equal to the acknowledgement id. The state then
        // moves to configuration and the packet continues as LOGIN_ACKNOWLEDGED; any other payload
        // throws.
        if (packet.length == 1 && packet[0] == ServerboundLoginPackets.LOGIN_ACKNOWLEDGED.getId()) {
            wrapper.setPacketType(ServerboundLoginPackets.LOGIN_ACKNOWLEDGED);
            wrapper.user().getProtocolInfo().setState(State.CONFIGURATION);
            return true;
        }

        throw new IllegalArgumentException("Expected login acknowledgement");
    }

    /**
     * The flag is set before sending, so repeated FINISH_CONFIGURATION packets produce only one
     * mod list.
     */
    private void sendEmptyModList(final UserConnection user) {
        final ProtocolStorables26_4 storables = user.storables(this);
        if (storables.modListSent()) {
            return;
        }

        storables.setModListSent(true);

        // Empty mod list
        final PacketWrapper modList = PacketWrapper.create(ServerboundConfigurationPackets1_21_9.CUSTOM_PAYLOAD, user);
        // The payload is the mod_list channel followed by a zero count.
        modList.write(Types.STRING, "minecraft:mod_list");
        modList.write(Types.VAR_INT, 0);
        modList.sendToServer(Protocol26_4To26_3.class);
    }

    /**
     * Reads the 26.4 key request. Client side, the request is swallowed and a new key pair and
     * session keys go to the KeyExchangeProvider. Otherwise the request is rewritten into the
     * legacy form around the shared key pair, and a challenge is stored for the response.
     */
    private void handleEncryptionRequest(final PacketWrapper wrapper) {
        final long salt = wrapper.read(Types.LONG);
        final String serverId = wrapper.read(Types.STRING);
        final byte[] serverKeyBytes = wrapper.read(Types.BYTE_ARRAY_PRIMITIVE);
        final boolean shouldAuthenticate = wrapper.read(Types.BOOLEAN);

        final UserConnection user = wrapper.user();
        final ProtocolStorables26_4 storables = user.storables(this);

        try {
            final PublicKey serverKey = SessionKeys26_4.decodePublicKey(serverKeyBytes);
            if (user.isClientSide()) {
                wrapper.cancel();

                // Throws when HELLO has not recorded a username before the key request arrived.
                final String username = Objects.requireNonNull(storables.username(), "Player name not initialized");
                final KeyPair keyPair = SessionKeys26_4.createKeyPair();
                final SessionKeys26_4 sessionKeys = SessionKeys26_4.create(false, keyPair, username, serverKey, serverId, user.getProtocolInfo().serverProtocolVersion().getOriginalVersion(), salt, shouldAuthenticate);
                final KeyExchangeProvider.KeyExchange keyExchange = new KeyExchangeProvider.KeyExchange(Protocol26_4To26_3.class, user, sessionKeys, keyPair.getPublic(), shouldAuthenticate);
                Via.getManager().getProviders().get(KeyExchangeProvider.class).handleKeyExchange(user, keyExchange);
                return;
            }

            // If authentication is required but the session provider cannot handle it, the already
            // consumed packet becomes a login disconnect carrying only the message.
            if (shouldAuthenticate && !Via.getManager().getProviders().get(SessionAuthenticationProvider.class).isSupported()) {
                wrapper.setPacketType(ClientboundLoginPackets.LOGIN_DISCONNECT);
                wrapper.write(Types.COMPONENT, ComponentUtil.plainToJson("This server does not support online mode logins of clients older than 26.4"));
                return;
            }

            final byte[] challenge = LegacyEncryption.createChallenge();
            // The server's values and the challenge are kept until handleEncryptionResponse
            // consumes them.
            storables.setKeyExchange(new ProtocolStorables26_4.KeyExchange(salt, serverId, serverKey, shouldAuthenticate, challenge));
            wrapper.write(Types.STRING, LEGACY_SERVER_ID);
            wrapper.write(Types.BYTE_ARRAY_PRIMITIVE, LEGACY_KEY_PAIR.get().getPublic().getEncoded());
            wrapper.write(Types.BYTE_ARRAY_PRIMITIVE, challenge);
            wrapper.write(Types.BOOLEAN, shouldAuthenticate);
        } catch (final GeneralSecurityException e) {
            // Key decoding and creation failures are rethrown as an unchecked exception.
            throw new IllegalStateException("Failed to handle encryption request", e);
        }
    }

    /**
     * Client side the response is left untouched. Otherwise the legacy response is decrypted with
     * the shared private key, checked against the stored challenge, and answered to the server
     * with fresh session keys and their integrity digest.
     */
    private void handleEncryptionResponse(final PacketWrapper wrapper) {
        final UserConnection user = wrapper.user();
        if (user.isClientSide()) {
            return;
        }

        final byte[] encryptedSecretKey = wrapper.read(Types.BYTE_ARRAY_PRIMITIVE);
        final byte[] encryptedChallenge = wrapper.read(Types.BYTE_ARRAY_PRIMITIVE);
        final ProtocolStorables26_4 storables = user.storables(this);
        final ProtocolStorables26_4.KeyExchange keyExchange = Objects.requireNonNull(storables.keyExchange(), "Not in key exchange");
        final String username = Objects.requireNonNull(storables.username(), "Player name not initialized");
        // The stored exchange is cleared before use, so a second response fails the null check
        // above.
        storables.setKeyExchange(null);

        try {
            final KeyPair legacyKeyPair = LEGACY_KEY_PAIR.get();
            final byte[] challenge = LegacyEncryption.decrypt(legacyKeyPair.getPrivate(), encryptedChallenge);
            // MessageDigest.isEqual compares in time independent of where the arrays differ; any
            // mismatch disconnects.
            if (!MessageDigest.isEqual(keyExchange.challenge(), challenge)) {
                wrapper.cancel();
                disconnect(user, "Invalid key exchange");
                return;
            }

            final SecretKey secretKey = LegacyEncryption.decodeSecretKey(LegacyEncryption.decrypt(legacyKeyPair.getPrivate(), encryptedSecretKey));
            final KeyPair keyPair = SessionKeys26_4.createKeyPair();
            final SessionKeys26_4 sessionKeys = SessionKeys26_4.create(false, keyPair, username, keyExchange.serverKey(), keyExchange.serverId(), user.getProtocolInfo().serverProtocolVersion().getOriginalVersion(), keyExchange.salt(), keyExchange.shouldAuthenticate());

            if (keyExchange.shouldAuthenticate()) {
                // The hash uses the same server id, the legacy public key and the decrypted
                // secret, and the session check is redirected with the session keys'
                // authentication digest.
                final String clientHash = LegacyEncryption.serverHash(LEGACY_SERVER_ID, legacyKeyPair.getPublic(), secretKey);
                Via.getManager().getProviders().get(SessionAuthenticationProvider.class).redirectSessionCheck(user, sessionKeys.authenticationDigest(), clientHash);
            }

            // The legacy ciphers are installed now and marked pending; APPLY_OPTIONS with bit 0x1
            // removes them later.
            ConnectionCiphers.add(user.getChannel().pipeline(), LegacyEncryption.cipher(Cipher.DECRYPT_MODE, secretKey), LegacyEncryption.cipher(Cipher.ENCRYPT_MODE, secretKey));
            storables.setPendingCipherSwap(true);
            wrapper.write(Types.BYTE_ARRAY_PRIMITIVE, keyPair.getPublic().getEncoded());
            wrapper.write(Types.KEY_SIGNATURE_BYTES, sessionKeys.integrityDigest());
        } catch (final GeneralSecurityException e) {
            // Disconnect instead of throwing
            wrapper.cancel();
            disconnect(user, "Invalid key exchange");
        }
    }

    private static void disconnect(final UserConnection user, final String reason) {
        final PacketWrapper disconnect = PacketWrapper.create(ClientboundLoginPackets.LOGIN_DISCONNECT, user);
        disconnect.write(Types.COMPONENT, ComponentUtil.plainToJson(reason));
        // The channel closes only after the disconnect send completes, so the message is written
        // first.
        disconnect.sendFuture(Protocol26_4To26_3.class).addListener(future -> user.getChannel().close());
    }

    /**
     * Inflates into a buffer of exactly dataLength bytes; a shorter result or malformed input
     * throws, and end() in finally releases the inflater either way.
     */
    private static byte[] inflate(final byte[] data, final int dataLength) {
        final Inflater inflater = new Inflater();
        try {
            inflater.setInput(data);
            final byte[] output = new byte[dataLength];
            if (inflater.inflate(output) != dataLength) {
                throw new IllegalArgumentException("Badly compressed login acknowledgement");
            }
            return output;
        } catch (final DataFormatException e) {
            throw new IllegalArgumentException("Badly compressed login acknowledgement", e);
        } finally {
            inflater.end();
        }
    }

    private void handleTransfer(final PacketWrapper wrapper) {
        wrapper.passthrough(Types.STRING); // Hostname
        wrapper.passthrough(Types.VAR_INT); // Port

        // Each property is a key and value string pair; all are read and dropped, keeping only
        // host and port.
        final int properties = wrapper.read(Types.VAR_INT);
        for (int i = 0; i < properties; i++) {
            wrapper.read(Types.STRING); // Key
            wrapper.read(Types.STRING); // Value
        }
    }

    @Override
    public void register(ViaProviders providers) {
        // Default providers: connection options do nothing and key exchange is unsupported.
        providers.register(ConnectionOptionsProvider.class, ConnectionOptionsProvider.NOOP);
        providers.register(KeyExchangeProvider.class, KeyExchangeProvider.UNSUPPORTED);
    }

    @Override
    public ProtocolStorables26_4 createStorables() {
        // Fresh per-connection storage holding the login and compression state used throughout
        // this class.
        return new ProtocolStorables26_4();
    }

    @Override
    public void init(UserConnection connection) {
        // Each connection gets an entity tracker, which the motion handler reads for the client
        // entity id, and an item hasher.
        addEntityTracker(connection);
        addItemHasher(connection);
    }

    @Override
    public BackwardsMappingData getMappingData() {
        return MAPPINGS;
    }

    @Override
    public EntityPacketRewriter26_4 getEntityRewriter() {
        return entityRewriter;
    }

    @Override
    public BlockItemPacketRewriter26_4 getItemRewriter() {
        return itemRewriter;
    }

    @Override
    public BlockPacketRewriter26_4 getBlockRewriter() {
        return blockRewriter;
    }

    @Override
    public RecipeDisplayRewriter<ClientboundPacket26_4> getRecipeRewriter() {
        return recipeRewriter;
    }

    @Override
    public BackwardsRegistryRewriter getRegistryDataRewriter() {
        return registryDataRewriter;
    }

    @Override
    public ParticleRewriter<ClientboundPacket26_4> getParticleRewriter() {
        return particleRewriter;
    }

    @Override
    public NBTComponentRewriter<ClientboundPacket26_4> getComponentRewriter() {
        return translatableRewriter;
    }

    @Override
    public TagRewriter<ClientboundPacket26_4> getTagRewriter() {
        return tagRewriter;
    }

    @Override
    public VersionedTypesHolder types() {
        return VersionedTypes.V26_4;
    }

    @Override
    public VersionedTypesHolder mappedTypes() {
        return VersionedTypes.V26_3;
    }

    @Override
    protected PacketTypesProvider<ClientboundPacket26_4, ClientboundPacket26_3, ServerboundPacket26_3, ServerboundPacket26_3> createPacketTypesProvider() {
        return new SimplePacketTypesProvider<>(
                ProtocolUtil.packetTypeMap(unmappedClientboundPacketType, ClientboundPackets26_4.class, ClientboundConfigurationPackets26_4.class),
                ProtocolUtil.packetTypeMap(mappedClientboundPacketType, ClientboundPackets26_3.class, ClientboundConfigurationPackets26_3.class),
                ProtocolUtil.packetTypeMap(mappedServerboundPacketType, ServerboundPackets26_3.class, ServerboundConfigurationPackets1_21_9.class),
                ProtocolUtil.packetTypeMap(unmappedServerboundPacketType, ServerboundPackets26_3.class, ServerboundConfigurationPackets1_21_9.class)
        );
    }
}
