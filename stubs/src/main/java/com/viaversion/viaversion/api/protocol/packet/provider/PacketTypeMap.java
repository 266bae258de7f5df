/* Stand-in for the host platform: the packet types of one state, by id and by name. */
package com.viaversion.viaversion.api.protocol.packet.provider;

import com.viaversion.viaversion.api.protocol.packet.PacketType;

import java.util.HashMap;
import java.util.Map;

public final class PacketTypeMap<P extends PacketType> {

    private final Map<Integer, P> byId = new HashMap<>();
    private final Map<String, P> byName = new HashMap<>();

    public void add(final P type) {
        byId.put(type.getId(), type);
        byName.put(type.getName(), type);
    }

    public P typeById(final int id) {
        return byId.get(id);
    }

    public P typeByName(final String name) {
        return byName.get(name);
    }
}
