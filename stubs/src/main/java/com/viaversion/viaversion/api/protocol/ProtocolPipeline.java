/* Stand-in for the host platform: the protocols of a connection, in clientbound order. */
package com.viaversion.viaversion.api.protocol;

import com.viaversion.viaversion.api.connection.UserConnection;
import com.viaversion.viaversion.api.protocol.packet.Direction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProtocolPipeline {

    private final UserConnection connection;
    private final List<Protocol> protocols = new ArrayList<>();

    public ProtocolPipeline(final UserConnection connection) {
        this.connection = connection;
    }

    /**
     * Adds the protocol after the others and lets it set up the connection.
     */
    public void add(final Protocol protocol) {
        protocols.add(protocol);
        protocol.init(connection);
    }

    /**
     * The protocols that follow the given one (or all, when it is null or absent) in the order
     * that a packet of the direction passes them; with skipCurrent false the given one is included.
     */
    public List<Protocol> pipes(final Class<? extends Protocol> protocolClass, final boolean skipCurrent, final Direction direction) {
        final List<Protocol> ordered = new ArrayList<>(protocols);
        if (direction == Direction.SERVERBOUND) {
            Collections.reverse(ordered);
        }
        for (int i = 0; i < ordered.size(); i++) {
            if (ordered.get(i).getClass() == protocolClass) {
                return ordered.subList(skipCurrent ? i + 1 : i, ordered.size());
            }
        }
        return ordered;
    }
}
