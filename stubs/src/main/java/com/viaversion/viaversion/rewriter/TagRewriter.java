/*
 * Stand-in for the host platform: handles the play and configuration UPDATE_TAGS packets, one
 * registry at a time; by default every tag passes unchanged.
 */
package com.viaversion.viaversion.rewriter;

import com.viaversion.viaversion.api.minecraft.RegistryType;
import com.viaversion.viaversion.api.protocol.Protocol;
import com.viaversion.viaversion.api.protocol.packet.ClientboundPacketType;
import com.viaversion.viaversion.api.protocol.packet.PacketWrapper;
import com.viaversion.viaversion.api.protocol.packet.State;
import com.viaversion.viaversion.api.protocol.packet.provider.PacketTypeMap;
import com.viaversion.viaversion.api.type.Types;

public class TagRewriter<C extends ClientboundPacketType> extends RewriterBase {

    public TagRewriter(final Protocol<C, ?, ?, ?> protocol) {
        super(protocol);
    }

    @Override
    protected void registerPackets() {
        for (final State state : new State[]{State.PLAY, State.CONFIGURATION}) {
            final PacketTypeMap<?> types = protocol.getPacketTypesProvider().unmappedClientboundPacketTypes().get(state);
            final ClientboundPacketType type = types != null ? (ClientboundPacketType) types.typeByName("UPDATE_TAGS") : null;
            if (type != null) {
                protocol.registerClientbound(state, type, this::handleGeneric);
            }
        }
    }

    public void handleGeneric(final PacketWrapper wrapper) {
        final int registries = wrapper.passthrough(Types.VAR_INT);
        for (int i = 0; i < registries; i++) {
            handle(wrapper, RegistryType.getByKey(wrapper.passthrough(Types.STRING)));
        }
    }

    /**
     * The tags of one registry: a count, then each tag's name and id list.
     */
    public void handle(final PacketWrapper wrapper, final RegistryType registryType) {
        final int tags = wrapper.passthrough(Types.VAR_INT);
        for (int i = 0; i < tags; i++) {
            wrapper.passthrough(Types.STRING);
            wrapper.passthrough(Types.VAR_INT_ARRAY_PRIMITIVE);
        }
    }
}
