package com.viaversion.viabackwards.utils;

public final class VersionInfo {

    /**
     * Compile-time constant, so direct readers inline it; getVersion() avoids stale copies.
     */
    public static final String VERSION = "4.10.0-24w09a-SNAPSHOT";
    private static final String IMPLEMENTATION_VERSION = "git-ViaBackwards-4.10.0-24w09a-SNAPSHOT:75fddd0f";

    public static String getVersion() {
        return VERSION;
    }

    public static String getImplementationVersion() {
        return IMPLEMENTATION_VERSION;
    }
}
