/* Stand-in for the host platform: a packet type sent from the server to the client. */
package com.viaversion.viaversion.api.protocol.packet;

public interface ClientboundPacketType extends PacketType {

    @Override
    default Direction direction() {
        return Direction.CLIENTBOUND;
    }
}
