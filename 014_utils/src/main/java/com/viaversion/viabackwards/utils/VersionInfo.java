package com.viaversion.viabackwards.utils;

public final class VersionInfo {

    /**
     * Compile-time constant, so other classes inline it; getVersion() reads it at runtime.
     */
    public static final String VERSION = "5.12.1-SNAPSHOT";
    private static final String IMPLEMENTATION_VERSION = "git-ViaBackwards-5.12.1-SNAPSHOT:53105e6";

    public static String getVersion() {
        return VERSION;
    }

    public static String getImplementationVersion() {
        return IMPLEMENTATION_VERSION;
    }
}
