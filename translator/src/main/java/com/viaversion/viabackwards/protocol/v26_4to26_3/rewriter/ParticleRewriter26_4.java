/*
 * Particle handling of the 26.4 -> 26.3 translation; particles keep their layout.
 */
package com.viaversion.viabackwards.protocol.v26_4to26_3.rewriter;

import com.viaversion.viabackwards.protocol.v26_4to26_3.Protocol26_4To26_3;
import com.viaversion.viaversion.protocols.v26_3to26_4.packet.ClientboundPacket26_4;
import com.viaversion.viaversion.rewriter.ParticleRewriter;

public final class ParticleRewriter26_4 extends ParticleRewriter<ClientboundPacket26_4> {

    public ParticleRewriter26_4(final Protocol26_4To26_3 protocol) {
        super(protocol);
    }
}
