/*
 * The start: does the host platform's part with the stand-in (stubs), makes one connection on an
 * embedded channel and runs the packets typed on stdin through the translator, printing what leaves
 * it. Input lines: <c|s> <STATE> <packet name or id> <hex payload>, c coming from the server, s from
 * the client. Options: --forward (run Protocol26_3To26_4), --client-side, --default-providers (keep
 * the protocols' default providers), --server-version <name> (the proxy's server version),
 * --no-legacy-auth (a 1.6.4 server that did not ask to authenticate).
 */
package net.draberia.example;

import com.viaversion.viabackwards.protocol.v26_4to26_3.Protocol26_4To26_3;
import com.viaversion.viaversion.api.Via;
import com.viaversion.viaversion.api.connection.UserConnection;
import com.viaversion.viaversion.api.platform.providers.ViaProviders;
import com.viaversion.viaversion.api.protocol.Protocol;
import com.viaversion.viaversion.api.protocol.packet.Direction;
import com.viaversion.viaversion.api.protocol.packet.PacketType;
import com.viaversion.viaversion.api.protocol.packet.State;
import com.viaversion.viaversion.api.protocol.packet.provider.PacketTypeMap;
import com.viaversion.viaversion.api.protocol.packet.provider.PacketTypesProvider;
import com.viaversion.viaversion.api.protocol.version.ProtocolVersion;
import com.viaversion.viaversion.api.type.Types;
import com.viaversion.viaversion.protocols.base.ClientboundLoginPackets;
import com.viaversion.viaversion.protocols.base.ServerboundLoginPackets;
import com.viaversion.viaversion.protocols.v26_3to26_4.Protocol26_3To26_4;
import com.viaversion.viaversion.protocols.v26_3to26_4.provider.ConnectionOptionsProvider;
import com.viaversion.viaversion.protocols.v26_3to26_4.provider.KeyExchangeProvider;
import com.viaversion.viaversion.protocols.v26_3to26_4.provider.LegacyKeyExchangeProvider;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelFuture;
import io.netty.channel.embedded.EmbeddedChannel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.draberia.netminecraft.constants.MCPipeline;
import net.draberia.vialegacy.api.LegacyProtocolVersion;
import net.draberia.vialegacy.protocol.release.r1_6_4tor1_7_2_5.storage.ProtocolMetadataStorage;
import net.draberia.viaproxy.protocoltranslator.providers.ViaProxyConnectionOptionsProvider;
import net.draberia.viaproxy.protocoltranslator.providers.ViaProxyKeyExchangeProvider;
import net.draberia.viaproxy.protocoltranslator.providers.ViaProxyLegacyKeyExchangeProvider;
import net.draberia.viaproxy.proxy.external_interface.ExternalInterface;
import net.draberia.viaproxy.proxy.session.ProxyConnection;

public final class Example {

    private static final List<ProtocolVersion> VERSIONS = List.of(LegacyProtocolVersion.r1_6_4, ProtocolVersion.v1_7_2, ProtocolVersion.v1_20_2, ProtocolVersion.v26_3, ProtocolVersion.v26_4);

    public static void main(final String[] args) throws IOException {
        final List<String> options = List.of(args);
        final boolean forward = options.contains("--forward");

        // The platform knows both protocols; the connection runs the chosen one.
        final Protocol26_3To26_4 forwardProtocol = new Protocol26_3To26_4();
        final Protocol26_4To26_3 backwardsProtocol = new Protocol26_4To26_3();
        Via.getManager().registerProtocol(forwardProtocol);
        Via.getManager().registerProtocol(backwardsProtocol);
        if (!options.contains("--default-providers")) {
            final ViaProviders providers = Via.getManager().getProviders();
            providers.use(ConnectionOptionsProvider.class, new ViaProxyConnectionOptionsProvider());
            providers.use(KeyExchangeProvider.class, new ViaProxyKeyExchangeProvider());
            providers.use(LegacyKeyExchangeProvider.class, new ViaProxyLegacyKeyExchangeProvider());
        }
        final Protocol<?, ?, ?, ?> protocol = forward ? forwardProtocol : backwardsProtocol;

        final EmbeddedChannel channel = new EmbeddedChannel();
        for (final String name : List.of(MCPipeline.DECRYPT_HANDLER_NAME, MCPipeline.SIZER_HANDLER_NAME, MCPipeline.ENCRYPT_HANDLER_NAME, MCPipeline.PREPENDER_HANDLER_NAME)) {
            channel.pipeline().addLast(name, new ChannelDuplexHandler());
        }
        channel.closeFuture().addListener(future -> System.out.println("channel closed"));

        final UserConnection user = new UserConnection(channel, options.contains("--client-side"));
        user.setSink(new UserConnection.Sink() {
            @Override
            public ChannelFuture packet(final Direction direction, final State state, final ByteBuf packet) {
                final int id = Types.readVarInt(packet);
                final PacketType type = type(protocol, direction, state, true, null, id);
                System.out.println((direction == Direction.CLIENTBOUND ? "to client " : "to server ") + state + " "
                        + (type != null ? type.getName() : id) + " " + ByteBufUtil.hexDump(packet));
                return channel.newSucceededFuture();
            }

            @Override
            public void raw(final ByteBuf frame) {
                System.out.println("raw frame " + ByteBufUtil.hexDump(frame));
            }
        });
        if (forward) {
            user.getProtocolInfo().setProtocolVersion(ProtocolVersion.v26_4);
            user.getProtocolInfo().setServerProtocolVersion(ProtocolVersion.v26_3);
        }
        final int versionIndex = options.indexOf("--server-version");
        final ProtocolVersion serverVersion = versionIndex < 0 ? user.getProtocolInfo().serverProtocolVersion()
                : VERSIONS.stream().filter(version -> version.getName().equals(args[versionIndex + 1])).findFirst().orElseThrow();
        final ProxyConnection proxyConnection = new ProxyConnection(user, serverVersion);
        final ProtocolMetadataStorage metadata = new ProtocolMetadataStorage();
        metadata.setAuthenticate(!options.contains("--no-legacy-auth"));
        user.put(metadata);
        user.getProtocolInfo().getPipeline().add(protocol);

        Map<String, Object> seen = observe(channel, proxyConnection);
        int joins = 0;
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                receive(user, protocol, line.split("\\s+"));
            } catch (final RuntimeException e) {
                System.out.println("error: " + e);
            }

            final Map<String, Object> now = observe(channel, proxyConnection);
            for (final Map.Entry<String, Object> entry : now.entrySet()) {
                if (!Objects.equals(entry.getValue(), seen.get(entry.getKey()))) {
                    System.out.println(entry.getKey() + " " + entry.getValue());
                }
            }
            seen = now;
            for (final ExternalInterface.Join join : ExternalInterface.joins().subList(joins, ExternalInterface.joins().size())) {
                System.out.println("join " + join.serverIdHash());
            }
            joins = ExternalInterface.joins().size();
        }
    }

    private static void receive(final UserConnection user, final Protocol<?, ?, ?, ?> protocol, final String[] parts) {
        if (parts.length < 3 || !parts[0].matches("[cs]")) {
            throw new IllegalArgumentException("Expected <c|s> <STATE> <packet name or id> <hex payload>");
        }
        final Direction direction = parts[0].equals("c") ? Direction.CLIENTBOUND : Direction.SERVERBOUND;
        final State state = State.valueOf(parts[1]);
        final PacketType type = parts[2].matches("\\d+") ? null : type(protocol, direction, state, false, parts[2], 0);
        if (type == null && !parts[2].matches("\\d+")) {
            throw new IllegalArgumentException("Unknown packet " + parts[2]);
        }

        final ByteBuf packet = Unpooled.buffer();
        Types.writeVarInt(packet, type != null ? type.getId() : Integer.parseInt(parts[2]));
        packet.writeBytes(ByteBufUtil.decodeHexDump(parts.length > 3 ? parts[3] : ""));
        user.getProtocolInfo().setState(state);
        user.receive(direction, packet);
    }

    /**
     * The packet type of a side of the protocol (the server's or client's when not mapped, the
     * other when mapped), by name or else by id.
     */
    private static PacketType type(final Protocol<?, ?, ?, ?> protocol, final Direction direction, final State state, final boolean mapped, final String name, final int id) {
        final PacketTypeMap<?> types;
        if (state == State.LOGIN) {
            final PacketTypeMap<PacketType> login = new PacketTypeMap<>();
            for (final PacketType type : direction == Direction.CLIENTBOUND ? ClientboundLoginPackets.values() : ServerboundLoginPackets.values()) {
                login.add(type);
            }
            types = login;
        } else {
            final PacketTypesProvider<?, ?, ?, ?> provider = protocol.getPacketTypesProvider();
            final Map<State, ? extends PacketTypeMap<?>> byState = direction == Direction.CLIENTBOUND
                    ? mapped ? provider.mappedClientboundPacketTypes() : provider.unmappedClientboundPacketTypes()
                    : mapped ? provider.mappedServerboundPacketTypes() : provider.unmappedServerboundPacketTypes();
            types = byState.get(state);
        }
        return types == null ? null : name != null ? types.typeByName(name) : types.typeById(id);
    }

    /**
     * What the providers change on the connection: channel attributes, pipeline handlers, the
     * proxy's pending encryption and pre-Netty key.
     */
    private static Map<String, Object> observe(final EmbeddedChannel channel, final ProxyConnection proxyConnection) {
        final Map<String, Object> state = new LinkedHashMap<>();
        for (final var key : List.of(MCPipeline.ENCRYPTION_ATTRIBUTE_KEY, MCPipeline.INBOUND_ENCRYPTION_ATTRIBUTE_KEY, MCPipeline.COMPRESSION_THRESHOLD_ATTRIBUTE_KEY, MCPipeline.INBOUND_COMPRESSION_THRESHOLD_ATTRIBUTE_KEY)) {
            state.put("attribute " + key.name(), describe(channel.attr(key).get()));
        }
        state.put("pipeline", channel.pipeline().names().stream().filter(name -> !name.contains("TailContext")).toList());
        state.put("pending encryption", describe(proxyConnection.getPendingEncryption()));
        state.put("pre-Netty key", describe(proxyConnection.getKeyForPreNettyEncryption()));
        return state;
    }

    private static Object describe(final Object value) {
        return value == null || value instanceof Integer ? value : value.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(value));
    }
}
