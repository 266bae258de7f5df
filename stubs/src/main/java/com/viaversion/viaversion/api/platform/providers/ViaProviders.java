/* Stand-in for the host platform: the registered providers, by type. */
package com.viaversion.viaversion.api.platform.providers;

import java.util.HashMap;
import java.util.Map;

public final class ViaProviders {

    private final Map<Class<? extends Provider>, Provider> providers = new HashMap<>();

    public <T extends Provider> void register(final Class<T> type, final T provider) {
        providers.put(type, provider);
    }

    /**
     * Replaces what is registered for the type.
     */
    public <T extends Provider> void use(final Class<T> type, final T provider) {
        register(type, provider);
    }

    public <T extends Provider> T get(final Class<T> type) {
        return type.cast(providers.get(type));
    }
}
