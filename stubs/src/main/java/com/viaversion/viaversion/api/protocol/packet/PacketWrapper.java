/*
 * Stand-in for the host platform: one packet on its way through the protocols. Fields are read
 * from the input buffer and written to the output buffer; what is left unread follows the output
 * when the packet is written out.
 */
package com.viaversion.viaversion.api.protocol.packet;

import com.viaversion.viaversion.api.connection.UserConnection;
import com.viaversion.viaversion.api.protocol.Protocol;
import com.viaversion.viaversion.api.type.Type;
import com.viaversion.viaversion.api.type.Types;
import com.viaversion.viaversion.exception.CancelException;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFuture;

import java.util.List;

public final class PacketWrapper {

    private final UserConnection user;
    private PacketType packetType;
    private int id;
    private ByteBuf input;
    private ByteBuf output = Unpooled.buffer();
    private boolean cancelled;

    /**
     * A packet with the given id whose fields are read from input (may be null).
     */
    public PacketWrapper(final int id, final ByteBuf input, final UserConnection user) {
        this.id = id;
        this.input = input;
        this.user = user;
    }

    public static PacketWrapper create(final PacketType type, final UserConnection user) {
        final PacketWrapper wrapper = new PacketWrapper(type.getId(), null, user);
        wrapper.packetType = type;
        return wrapper;
    }

    public PacketWrapper create(final PacketType type) {
        return create(type, user);
    }

    public <T> T read(final Type<T> type) {
        if (input == null) {
            throw new IllegalStateException("Nothing to read");
        }
        return type.read(input);
    }

    public <T> void write(final Type<T> type, final T value) {
        type.write(output, value);
    }

    public <T> T passthrough(final Type<T> type) {
        final T value = read(type);
        write(type, value);
        return value;
    }

    /**
     * What has been written so far, followed by what is still unread, becomes the input again.
     */
    public void resetReader() {
        final ByteBuf merged = Unpooled.buffer();
        merged.writeBytes(output);
        if (input != null) {
            merged.writeBytes(input);
        }
        input = merged;
        output = Unpooled.buffer();
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public int getId() {
        return id;
    }

    public PacketType getPacketType() {
        return packetType;
    }

    public void setPacketType(final PacketType packetType) {
        this.packetType = packetType;
        this.id = packetType.getId();
    }

    public UserConnection user() {
        return user;
    }

    /**
     * Runs the packet through each protocol in turn; a protocol that cancels it throws.
     */
    public void apply(final Direction direction, final State state, final List<Protocol> protocols) throws CancelException {
        for (final Protocol protocol : protocols) {
            resetReader();
            protocol.transform(direction, state, this);
        }
    }

    /**
     * Writes the id, the written fields and the unread rest.
     */
    public void writeToBuffer(final ByteBuf buffer) {
        Types.writeVarInt(buffer, id);
        buffer.writeBytes(output, output.readerIndex(), output.readableBytes());
        if (input != null) {
            buffer.writeBytes(input, input.readerIndex(), input.readableBytes());
        }
    }

    public void send(final Class<? extends Protocol> protocol) {
        sendFuture(protocol);
    }

    /**
     * Sends the packet to the client through the protocols after the given one.
     */
    public ChannelFuture sendFuture(final Class<? extends Protocol> protocol) {
        return user.sendFrom(protocol, Direction.CLIENTBOUND, this);
    }

    /**
     * Sends the packet to the server through the protocols after the given one.
     */
    public void sendToServer(final Class<? extends Protocol> protocol) {
        user.sendFrom(protocol, Direction.SERVERBOUND, this);
    }
}
