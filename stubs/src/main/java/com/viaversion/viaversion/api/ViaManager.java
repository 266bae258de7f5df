/* Stand-in for the host platform: holds the providers and sets up the protocols it is given. */
package com.viaversion.viaversion.api;

import com.viaversion.viaversion.api.platform.providers.ViaProviders;
import com.viaversion.viaversion.api.protocol.Protocol;

public final class ViaManager {

    private final ViaProviders providers = new ViaProviders();

    public ViaProviders getProviders() {
        return providers;
    }

    /**
     * Loads the protocol's mapping data, registers its packets and its default providers.
     */
    public void registerProtocol(final Protocol<?, ?, ?, ?> protocol) {
        protocol.initialize();
        protocol.register(providers);
    }
}
