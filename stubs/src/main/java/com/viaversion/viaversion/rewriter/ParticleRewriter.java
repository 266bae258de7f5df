/* Stand-in for the host platform: a particle rewriter; the stand-in registers no packets for it. */
package com.viaversion.viaversion.rewriter;

import com.viaversion.viaversion.api.protocol.Protocol;
import com.viaversion.viaversion.api.protocol.packet.ClientboundPacketType;

public class ParticleRewriter<C extends ClientboundPacketType> extends RewriterBase {

    public ParticleRewriter(final Protocol<C, ?, ?, ?> protocol) {
        super(protocol);
    }
}
