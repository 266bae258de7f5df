package com.viaversion.viabackwards.utils;

public final class VersionInfo {

    /**
     * A compile-time constant gets inlined into callers; getVersion() reads the current value at
     * runtime.
     */
    public static final String VERSION = "4.10.0-24w09a-SNAPSHOT";
    private static final String IMPLEMENTATION_VERSION = "git-ViaBackwards-4.10.0-24w09a-SNAPSHOT:1647b182";

    public static String getVersion() {
        return VERSION;
    }

    public static String getImplementationVersion() {
        return IMPLEMENTATION_VERSION;
    }
}
