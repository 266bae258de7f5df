package com.viaversion.viabackwards.utils;

public final class VersionInfo {

    /**
     * Compile-time constant, so classes reading this field keep the value they were built with.
     */
    public static final String VERSION = "5.12.0-SNAPSHOT";
    private static final String IMPLEMENTATION_VERSION = "git-ViaBackwards-5.12.0-SNAPSHOT:5615d05";

    public static String getVersion() {
        return VERSION;
    }

    public static String getImplementationVersion() {
        return IMPLEMENTATION_VERSION;
    }

}
