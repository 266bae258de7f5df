/* Stand-in for the host platform: the platform's one manager. */
package com.viaversion.viaversion.api;

public final class Via {

    private static final ViaManager MANAGER = new ViaManager();

    public static ViaManager getManager() {
        return MANAGER;
    }
}
