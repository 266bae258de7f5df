/*
 * Item handling of the 26.4 -> 26.3 translation; items keep their layout, so it registers nothing.
 */
package com.viaversion.viabackwards.protocol.v26_4to26_3.rewriter;

import com.viaversion.viabackwards.protocol.v26_4to26_3.Protocol26_4To26_3;
import com.viaversion.viaversion.rewriter.RewriterBase;

public final class BlockItemPacketRewriter26_4 extends RewriterBase {

    public BlockItemPacketRewriter26_4(final Protocol26_4To26_3 protocol) {
        super(protocol);
    }
}
