/* Stand-in for the host platform: builds per-state packet type maps from packet enums. */
package com.viaversion.viaversion.util;

import com.viaversion.viaversion.api.protocol.packet.PacketType;
import com.viaversion.viaversion.api.protocol.packet.State;
import com.viaversion.viaversion.api.protocol.packet.provider.PacketTypeMap;

import java.util.EnumMap;
import java.util.Map;

public final class ProtocolUtil {

    @SafeVarargs
    public static <P extends PacketType> Map<State, PacketTypeMap<P>> packetTypeMap(final Class<P> packetTypeClass, final Class<? extends P>... enums) {
        final Map<State, PacketTypeMap<P>> map = new EnumMap<>(State.class);
        for (final Class<? extends P> enumClass : enums) {
            for (final P type : enumClass.getEnumConstants()) {
                map.computeIfAbsent(type.state(), state -> new PacketTypeMap<>()).add(type);
            }
        }
        return map;
    }
}
