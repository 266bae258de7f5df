/*
 * Marker type for clientbound packet types, adding no members of its own.
 */
package com.viaversion.viaversion.protocols.v26_3to26_4.packet;

import com.viaversion.viaversion.api.protocol.packet.ClientboundPacketType;

public interface ClientboundPacket26_4 extends ClientboundPacketType {
}
