/* Stand-in for the host platform: the 26.3 play packets sent to the server. */
package com.viaversion.viaversion.protocols.v26_2to26_3.packet;

import com.viaversion.viaversion.api.protocol.packet.State;

public enum ServerboundPackets26_3 implements ServerboundPacket26_3 {
    CUSTOM_PAYLOAD;

    @Override
    public State state() {
        return State.PLAY;
    }
}
