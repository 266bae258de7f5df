/*
 * Stand-in for the host platform: drops the configuration REGISTRY_DATA packets of the registries
 * that are removed; the others pass.
 */
package com.viaversion.viabackwards.api.rewriters;

import com.viaversion.viaversion.api.protocol.Protocol;
import com.viaversion.viaversion.api.protocol.packet.ClientboundPacketType;
import com.viaversion.viaversion.api.protocol.packet.PacketWrapper;
import com.viaversion.viaversion.api.protocol.packet.State;
import com.viaversion.viaversion.api.protocol.packet.provider.PacketTypeMap;
import com.viaversion.viaversion.api.type.Types;
import com.viaversion.viaversion.rewriter.RewriterBase;

import java.util.HashSet;
import java.util.Set;

public class BackwardsRegistryRewriter extends RewriterBase {

    private final Set<String> removed = new HashSet<>();

    public BackwardsRegistryRewriter(final Protocol<?, ?, ?, ?> protocol) {
        super(protocol);
    }

    /**
     * Removes the registry of the given key, without namespace.
     */
    public void remove(final String key) {
        removed.add(key);
    }

    @Override
    protected void registerPackets() {
        final PacketTypeMap<?> types = protocol.getPacketTypesProvider().unmappedClientboundPacketTypes().get(State.CONFIGURATION);
        final ClientboundPacketType type = types != null ? (ClientboundPacketType) types.typeByName("REGISTRY_DATA") : null;
        if (type != null) {
            protocol.registerClientbound(State.CONFIGURATION, type, this::handle);
        }
    }

    public void handle(final PacketWrapper wrapper) {
        final String key = wrapper.passthrough(Types.STRING);
        if (removed.contains(key.replace("minecraft:", ""))) {
            wrapper.cancel();
        }
    }
}
