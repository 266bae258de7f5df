/* Stand-in for the host platform: the 26.3 play packets sent to the client, with the ones the translator names. */
package com.viaversion.viaversion.protocols.v26_2to26_3.packet;

import com.viaversion.viaversion.api.protocol.packet.State;

public enum ClientboundPackets26_3 implements ClientboundPacket26_3 {
    LOGIN, TRANSFER, COMMANDS, EXPLODE, CHUNKS_BIOMES, UPDATE_TAGS;

    @Override
    public State state() {
        return State.PLAY;
    }
}
