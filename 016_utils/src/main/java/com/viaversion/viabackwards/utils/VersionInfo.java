package com.viaversion.viabackwards.utils;

public final class VersionInfo {

    /**
     * Compile-time constant that other classes inline, so getVersion() reports the loaded value.
     */
    public static final String VERSION = "4.10.0-23w51b-SNAPSHOT";
    private static final String IMPLEMENTATION_VERSION = "git-ViaBackwards-4.10.0-23w51b-SNAPSHOT:6b1f913b";

    public static String getVersion() {
        return VERSION;
    }

    public static String getImplementationVersion() {
        return IMPLEMENTATION_VERSION;
    }
}
