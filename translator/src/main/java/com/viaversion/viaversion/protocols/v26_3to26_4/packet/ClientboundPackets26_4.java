/*
 * The 26.4 play packets sent by the server, with the ones the translator names. ADD_ENTITY_MOTION
 * is new in 26.4, so the ids after it differ from the 26.3 ones.
 */
package com.viaversion.viaversion.protocols.v26_3to26_4.packet;

import com.viaversion.viaversion.api.protocol.packet.State;

public enum ClientboundPackets26_4 implements ClientboundPacket26_4 {
    LOGIN, ADD_ENTITY_MOTION, TRANSFER, COMMANDS, EXPLODE, CHUNKS_BIOMES, UPDATE_TAGS;

    @Override
    public State state() {
        return State.PLAY;
    }
}
