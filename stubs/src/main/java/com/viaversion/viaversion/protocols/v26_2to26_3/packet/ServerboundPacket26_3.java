/* Stand-in for the host platform: marker type of the 26.3 serverbound packet types. */
package com.viaversion.viaversion.protocols.v26_2to26_3.packet;

import com.viaversion.viaversion.api.protocol.packet.ServerboundPacketType;

public interface ServerboundPacket26_3 extends ServerboundPacketType {
}
