package com.viaversion.viabackwards.utils;

public final class VersionInfo {

    /**
     * Compile-time constant, so other classes inline it; recompile them after changing it.
     */
    public static final String VERSION = "5.0.0";
    private static final String IMPLEMENTATION_VERSION = "git-ViaBackwards-5.0.0:132cf1d6";

    public static String getVersion() {
        return VERSION;
    }

    public static String getImplementationVersion() {
        return IMPLEMENTATION_VERSION;
    }
}
