/*
 * Block handling of the 26.4 -> 26.3 translation: chunk biome packets keep their layout, a count
 * of chunks each with its position and biome data.
 */
package com.viaversion.viabackwards.protocol.v26_4to26_3.rewriter;

import com.viaversion.viabackwards.protocol.v26_4to26_3.Protocol26_4To26_3;
import com.viaversion.viaversion.api.type.Types;
import com.viaversion.viaversion.protocols.v26_3to26_4.packet.ClientboundPacket26_4;
import com.viaversion.viaversion.rewriter.RewriterBase;

public final class BlockPacketRewriter26_4 extends RewriterBase {

    private final Protocol26_4To26_3 protocol;

    public BlockPacketRewriter26_4(final Protocol26_4To26_3 protocol) {
        super(protocol);
        this.protocol = protocol;
    }

    public void registerChunksBiomes(final ClientboundPacket26_4 packetType) {
        protocol.registerClientbound(packetType, wrapper -> {
            final int chunks = wrapper.passthrough(Types.VAR_INT);
            for (int i = 0; i < chunks; i++) {
                wrapper.passthrough(Types.INT); // Chunk z
                wrapper.passthrough(Types.INT); // Chunk x
                wrapper.passthrough(Types.BYTE_ARRAY_PRIMITIVE); // Biome data
            }
        });
    }
}
