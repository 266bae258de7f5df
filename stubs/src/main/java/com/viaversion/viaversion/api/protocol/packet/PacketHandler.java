/* Stand-in for the host platform: one step that rewrites a packet. */
package com.viaversion.viaversion.api.protocol.packet;

@FunctionalInterface
public interface PacketHandler {

    void handle(PacketWrapper wrapper);

    /**
     * Runs this handler and then the other one on the same packet.
     */
    default PacketHandler then(final PacketHandler other) {
        return wrapper -> {
            handle(wrapper);
            other.handle(wrapper);
        };
    }
}
