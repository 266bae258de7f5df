package com.viaversion.viabackwards.protocol.v26_4to26_3;

import com.viaversion.viaversion.api.Via;
import com.viaversion.viaversion.api.connection.UserConnection;
import com.viaversion.viaversion.api.protocol.Protocol;
import com.viaversion.viaversion.api.protocol.packet.Direction;
import com.viaversion.viaversion.api.protocol.packet.PacketType;
import com.viaversion.viaversion.api.protocol.packet.State;
import com.viaversion.viaversion.api.type.Types;
import com.viaversion.viaversion.protocols.v26_3to26_4.Protocol26_3To26_4;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelFuture;
import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * One connection joined the way the host (the example) joins it: both protocols registered with
 * their default providers, an embedded channel with the host's handler names, and the tested
 * protocol in the connection's pipeline. Packets that leave the translator are recorded.
 */
public final class TestConnection {

    public static final Protocol26_3To26_4 FORWARD = new Protocol26_3To26_4();
    public static final Protocol26_4To26_3 BACKWARDS = new Protocol26_4To26_3();

    public final EmbeddedChannel channel = new EmbeddedChannel();
    public final UserConnection user;
    public final List<Sent> sent = new ArrayList<>();
    public final List<ByteBuf> raw = new ArrayList<>();

    public TestConnection(final Protocol<?, ?, ?, ?> protocol, final boolean clientSide) {
        Via.getManager().registerProtocol(FORWARD);
        Via.getManager().registerProtocol(BACKWARDS);
        for (final String name : List.of("decrypt", "splitter", "encrypt", "prepender")) {
            channel.pipeline().addLast(name, new ChannelDuplexHandler());
        }
        user = new UserConnection(channel, clientSide);
        user.setSink(new UserConnection.Sink() {
            @Override
            public ChannelFuture packet(final Direction direction, final State state, final ByteBuf packet) {
                sent.add(new Sent(direction, state, Types.readVarInt(packet), packet));
                return channel.newSucceededFuture();
            }

            @Override
            public void raw(final ByteBuf frame) {
                raw.add(frame);
            }
        });
        user.getProtocolInfo().getPipeline().add(protocol);
    }

    public void receive(final Direction direction, final State state, final int id, final Consumer<ByteBuf> payload) {
        final ByteBuf packet = Unpooled.buffer();
        Types.writeVarInt(packet, id);
        payload.accept(packet);
        user.getProtocolInfo().setState(state);
        user.receive(direction, packet);
    }

    public void receive(final Direction direction, final PacketType type, final Consumer<ByteBuf> payload) {
        receive(direction, type.state(), type.getId(), payload);
    }

    public Sent last() {
        return sent.get(sent.size() - 1);
    }

    public record Sent(Direction direction, State state, int id, ByteBuf payload) {

        public boolean is(final PacketType type) {
            return state == type.state() && id == type.getId();
        }
    }
}
