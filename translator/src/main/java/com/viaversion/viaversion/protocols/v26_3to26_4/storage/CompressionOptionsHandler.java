/*
 * Frames one packet the way a compressed connection carries it: the uncompressed data length as a
 * VarInt (0 below the threshold, where the packet follows as is), then the deflated packet.
 */
package com.viaversion.viaversion.protocols.v26_3to26_4.storage;

import com.viaversion.viaversion.api.type.Types;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;

import java.util.zip.Deflater;

public final class CompressionOptionsHandler {

    private CompressionOptionsHandler() {
    }

    public static ByteBuf frame(final ByteBufAllocator alloc, final ByteBuf packet, final int threshold) {
        final ByteBuf frame = alloc.buffer();
        final int length = packet.readableBytes();
        if (length < threshold) {
            Types.VAR_INT.write(frame, 0);
            frame.writeBytes(packet, packet.readerIndex(), length);
            return frame;
        }

        final byte[] input = new byte[length];
        packet.getBytes(packet.readerIndex(), input);
        final Deflater deflater = new Deflater();
        try {
            deflater.setInput(input);
            deflater.finish();
            Types.VAR_INT.write(frame, length);
            final byte[] chunk = new byte[8192];
            while (!deflater.finished()) {
                frame.writeBytes(chunk, 0, deflater.deflate(chunk));
            }
        } finally {
            deflater.end();
        }
        return frame;
    }
}
