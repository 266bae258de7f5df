/* Stand-in for the host platform: a packet type, known by id and name within its state. */
package com.viaversion.viaversion.api.protocol.packet;

public interface PacketType {

    /**
     * The packet types are enums: the id is the position, the name the constant's.
     */
    int ordinal();

    String name();

    default int getId() {
        return ordinal();
    }

    default String getName() {
        return name();
    }

    State state();

    Direction direction();
}
