/* Stand-in for the host platform: a packet type sent from the client to the server. */
package com.viaversion.viaversion.api.protocol.packet;

public interface ServerboundPacketType extends PacketType {

    @Override
    default Direction direction() {
        return Direction.SERVERBOUND;
    }
}
