package com.viaversion.viabackwards.utils;

public final class VersionInfo {
    /**
     * Compile-time constant, so callers reading VERSION directly inline it at build time.
     */
    public static final String VERSION = "4.10.0-24w09a-SNAPSHOT";
    private static final String IMPLEMENTATION_VERSION = "git-ViaBackwards-4.10.0-24w09a-SNAPSHOT:39d32654";

    public static String getVersion() {
        return VERSION;
    }

    /**
     * Unlike VERSION, this value is reachable only through this getter.
     */
    public static String getImplementationVersion() {
        return IMPLEMENTATION_VERSION;
    }
}
