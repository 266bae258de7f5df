/*
 * Stand-in for the host platform: a protocol from a newer to an older version, whose base packet
 * registration also wires the component and registry data rewriters.
 */
package com.viaversion.viabackwards.api;

import com.viaversion.viabackwards.api.data.BackwardsMappingData;
import com.viaversion.viaversion.api.protocol.Protocol;
import com.viaversion.viaversion.api.protocol.packet.ClientboundPacketType;
import com.viaversion.viaversion.api.protocol.packet.ServerboundPacketType;
import com.viaversion.viaversion.rewriter.RewriterBase;

public abstract class BackwardsProtocol<C1 extends ClientboundPacketType, C2 extends ClientboundPacketType, S1 extends ServerboundPacketType, S2 extends ServerboundPacketType> extends Protocol<C1, C2, S1, S2> {

    protected BackwardsProtocol(final Class<C1> unmappedClientboundPacketType, final Class<C2> mappedClientboundPacketType, final Class<S1> mappedServerboundPacketType, final Class<S2> unmappedServerboundPacketType) {
        super(unmappedClientboundPacketType, mappedClientboundPacketType, mappedServerboundPacketType, unmappedServerboundPacketType);
    }

    @Override
    protected void registerPackets() {
        super.registerPackets();
        for (final RewriterBase rewriter : new RewriterBase[]{getComponentRewriter(), getRegistryDataRewriter()}) {
            if (rewriter != null) {
                rewriter.register();
            }
        }
    }

    @Override
    public BackwardsMappingData getMappingData() {
        return null;
    }

    public RewriterBase getComponentRewriter() {
        return null;
    }

    public RewriterBase getRegistryDataRewriter() {
        return null;
    }
}
