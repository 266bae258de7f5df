/* Stand-in for the host platform: a packet type, known by id and name within its state. */
package com.viaversion.viaversion.api.protocol.packet;

public interface PacketType {

    int getId();

    String getName();

    State state();

    Direction direction();
}
