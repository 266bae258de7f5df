/* Stand-in for the host platform: a rewriter of one protocol that registers its packet handlers. */
package com.viaversion.viaversion.rewriter;

import com.viaversion.viaversion.api.protocol.Protocol;

public abstract class RewriterBase {

    protected final Protocol<?, ?, ?, ?> protocol;

    protected RewriterBase(final Protocol<?, ?, ?, ?> protocol) {
        this.protocol = protocol;
    }

    public void register() {
        registerPackets();
    }

    protected void registerPackets() {
    }
}
