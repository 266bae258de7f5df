/*
 * Stand-in for the host platform: one player's connection, bound to a netty channel. The host hands
 * each packet to receive; a packet that comes out of the protocols, or that a protocol sends, goes
 * to the sink (by default written to the channel).
 */
package com.viaversion.viaversion.api.connection;

import com.viaversion.viaversion.api.data.entity.EntityTracker;
import com.viaversion.viaversion.api.protocol.Protocol;
import com.viaversion.viaversion.api.protocol.packet.Direction;
import com.viaversion.viaversion.api.protocol.packet.PacketWrapper;
import com.viaversion.viaversion.api.protocol.packet.State;
import com.viaversion.viaversion.api.type.Types;
import com.viaversion.viaversion.connection.ProtocolStorablesBase;
import com.viaversion.viaversion.exception.CancelException;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

import java.util.HashMap;
import java.util.Map;

public class UserConnection {

    private final Channel channel;
    private final boolean clientSide;
    private final ProtocolInfo protocolInfo = new ProtocolInfo(this);
    private final Map<Class<?>, Object> storages = new HashMap<>();
    private final Map<Class<?>, ProtocolStorablesBase> storables = new HashMap<>();
    private final Map<Class<?>, EntityTracker> entityTrackers = new HashMap<>();
    private Sink sink = new Sink() {
        @Override
        public ChannelFuture packet(final Direction direction, final State state, final ByteBuf packet) {
            return channel.writeAndFlush(packet);
        }

        @Override
        public void raw(final ByteBuf frame) {
            channel.writeAndFlush(frame);
        }
    };

    public UserConnection(final Channel channel, final boolean clientSide) {
        this.channel = channel;
        this.clientSide = clientSide;
    }

    public Channel getChannel() {
        return channel;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public ProtocolInfo getProtocolInfo() {
        return protocolInfo;
    }

    public void setSink(final Sink sink) {
        this.sink = sink;
    }

    @SuppressWarnings("unchecked")
    public <T extends ProtocolStorablesBase> T storables(final Protocol<?, ?, ?, ?> protocol) {
        return (T) storables.computeIfAbsent(protocol.getClass(), key -> protocol.createStorables());
    }

    @SuppressWarnings("unchecked")
    public <T> T get(final Class<T> storageClass) {
        return (T) storages.get(storageClass);
    }

    public void put(final Object storage) {
        storages.put(storage.getClass(), storage);
    }

    public void addEntityTracker(final Class<?> protocolClass, final EntityTracker tracker) {
        entityTrackers.put(protocolClass, tracker);
    }

    public EntityTracker getEntityTracker(final Class<?> protocolClass) {
        return entityTrackers.get(protocolClass);
    }

    /**
     * Sends an already serialized frame as it is.
     */
    public void sendRawPacket(final ByteBuf frame) {
        sink.raw(frame);
    }

    /**
     * A packet (VarInt id and fields) that arrived from the server (CLIENTBOUND) or the client
     * (SERVERBOUND), run through every protocol of the pipeline.
     */
    public void receive(final Direction direction, final ByteBuf packet) {
        sendFrom(null, direction, new PacketWrapper(Types.readVarInt(packet), packet, this));
    }

    /**
     * Runs the packet through the protocols after the given one (all when null) and hands it to
     * the sink, unless a protocol cancels it.
     */
    public ChannelFuture sendFrom(final Class<? extends Protocol> protocolClass, final Direction direction, final PacketWrapper wrapper) {
        final State state = wrapper.getPacketType() != null ? wrapper.getPacketType().state() : protocolInfo.getState();
        try {
            wrapper.apply(direction, state, protocolInfo.getPipeline().pipes(protocolClass, true, direction));
        } catch (final CancelException e) {
            return channel.newSucceededFuture();
        }
        final ByteBuf buffer = Unpooled.buffer();
        wrapper.writeToBuffer(buffer);
        return sink.packet(direction, wrapper.getPacketType() != null ? wrapper.getPacketType().state() : state, buffer);
    }

    /**
     * Where packets leave the translator.
     */
    public interface Sink {

        ChannelFuture packet(Direction direction, State state, ByteBuf packet);

        void raw(ByteBuf frame);
    }
}
