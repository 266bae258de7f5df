/* Stand-in for the host platform: a text component rewriter; the stand-in registers no packets for it. */
package com.viaversion.viabackwards.api.rewriters.text;

import com.viaversion.viaversion.api.protocol.Protocol;
import com.viaversion.viaversion.api.protocol.packet.ClientboundPacketType;
import com.viaversion.viaversion.rewriter.RewriterBase;

public class NBTComponentRewriter<C extends ClientboundPacketType> extends RewriterBase {

    public NBTComponentRewriter(final Protocol<C, ?, ?, ?> protocol) {
        super(protocol);
    }
}
