/* Stand-in for the host platform: the recipe display rewriter of the 26.3 format. */
package com.viaversion.viaversion.protocols.v26_2to26_3.rewriter;

import com.viaversion.viaversion.api.protocol.Protocol;
import com.viaversion.viaversion.api.protocol.packet.ClientboundPacketType;
import com.viaversion.viaversion.rewriter.RecipeDisplayRewriter;

public class RecipeDisplayRewriter26_3<C extends ClientboundPacketType> extends RecipeDisplayRewriter<C> {

    public RecipeDisplayRewriter26_3(final Protocol<C, ?, ?, ?> protocol) {
        super(protocol);
    }
}
