/* Stand-in for the host platform: marker type of the 26.3 clientbound packet types. */
package com.viaversion.viaversion.protocols.v26_2to26_3.packet;

import com.viaversion.viaversion.api.protocol.packet.ClientboundPacketType;

public interface ClientboundPacket26_3 extends ClientboundPacketType {
}
