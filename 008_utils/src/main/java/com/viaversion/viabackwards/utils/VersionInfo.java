package com.viaversion.viabackwards.utils;

public final class VersionInfo {

    public static final String VERSION = "5.4.3-SNAPSHOT";
    private static final String IMPLEMENTATION_VERSION = "git-ViaBackwards-5.4.3-SNAPSHOT:99abab0d";

    /**
     * Unlike reading the constant VERSION directly, this call is not inlined into callers.
     */
    public static String getVersion() {
        return VERSION;
    }

    public static String getImplementationVersion() {
        return IMPLEMENTATION_VERSION;
    }
}
