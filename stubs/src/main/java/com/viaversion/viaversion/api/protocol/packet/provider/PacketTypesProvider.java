/* Stand-in for the host platform: the packet types of a protocol's four sides, per state. */
package com.viaversion.viaversion.api.protocol.packet.provider;

import com.viaversion.viaversion.api.protocol.packet.ClientboundPacketType;
import com.viaversion.viaversion.api.protocol.packet.ServerboundPacketType;
import com.viaversion.viaversion.api.protocol.packet.State;

import java.util.Map;

public interface PacketTypesProvider<C1 extends ClientboundPacketType, C2 extends ClientboundPacketType, S1 extends ServerboundPacketType, S2 extends ServerboundPacketType> {

    Map<State, PacketTypeMap<C1>> unmappedClientboundPacketTypes();

    Map<State, PacketTypeMap<C2>> mappedClientboundPacketTypes();

    Map<State, PacketTypeMap<S1>> mappedServerboundPacketTypes();

    Map<State, PacketTypeMap<S2>> unmappedServerboundPacketTypes();
}
