/*
 * Text component handling of the 26.4 -> 26.3 translation; components keep their layout.
 */
package com.viaversion.viabackwards.protocol.v26_4to26_3.rewriter;

import com.viaversion.viabackwards.api.rewriters.text.NBTComponentRewriter;
import com.viaversion.viabackwards.protocol.v26_4to26_3.Protocol26_4To26_3;
import com.viaversion.viaversion.protocols.v26_3to26_4.packet.ClientboundPacket26_4;

public final class ComponentRewriter26_4 extends NBTComponentRewriter<ClientboundPacket26_4> {

    public ComponentRewriter26_4(final Protocol26_4To26_3 protocol) {
        super(protocol);
    }
}
