/* Stand-in for the host platform: packet types given as four maps. */
package com.viaversion.viaversion.api.protocol.packet.provider;

import com.viaversion.viaversion.api.protocol.packet.ClientboundPacketType;
import com.viaversion.viaversion.api.protocol.packet.ServerboundPacketType;
import com.viaversion.viaversion.api.protocol.packet.State;

import java.util.Map;

public record SimplePacketTypesProvider<C1 extends ClientboundPacketType, C2 extends ClientboundPacketType, S1 extends ServerboundPacketType, S2 extends ServerboundPacketType>(
        Map<State, PacketTypeMap<C1>> unmappedClientboundPacketTypes,
        Map<State, PacketTypeMap<C2>> mappedClientboundPacketTypes,
        Map<State, PacketTypeMap<S1>> mappedServerboundPacketTypes,
        Map<State, PacketTypeMap<S2>> unmappedServerboundPacketTypes
) implements PacketTypesProvider<C1, C2, S1, S2> {
}
