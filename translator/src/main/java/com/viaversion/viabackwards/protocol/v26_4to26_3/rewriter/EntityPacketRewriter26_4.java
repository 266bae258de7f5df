/*
 * Entity handling of the 26.4 -> 26.3 translation: the play LOGIN packet gives the client's own
 * entity id, which the tracker keeps for the entity motion rewrite.
 */
package com.viaversion.viabackwards.protocol.v26_4to26_3.rewriter;

import com.viaversion.viabackwards.protocol.v26_4to26_3.Protocol26_4To26_3;
import com.viaversion.viaversion.api.connection.UserConnection;
import com.viaversion.viaversion.api.data.entity.EntityTracker;
import com.viaversion.viaversion.api.type.Types;
import com.viaversion.viaversion.protocols.v26_3to26_4.packet.ClientboundPackets26_4;
import com.viaversion.viaversion.rewriter.RewriterBase;

public final class EntityPacketRewriter26_4 extends RewriterBase {

    private final Protocol26_4To26_3 protocol;

    public EntityPacketRewriter26_4(final Protocol26_4To26_3 protocol) {
        super(protocol);
        this.protocol = protocol;
    }

    @Override
    protected void registerPackets() {
        protocol.registerClientbound(ClientboundPackets26_4.LOGIN, wrapper -> {
            final int entityId = wrapper.passthrough(Types.INT);
            tracker(wrapper.user()).setClientEntityId(entityId);
        });
    }

    public EntityTracker tracker(final UserConnection user) {
        return user.getEntityTracker(Protocol26_4To26_3.class);
    }
}
