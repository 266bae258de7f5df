package com.viaversion.viabackwards.utils;

public final class VersionInfo {
    public static final String VERSION = "5.0.4-SNAPSHOT";
    /**
     * Private, so readable only through getImplementationVersion, unlike the public VERSION.
     */
    private static final String IMPLEMENTATION_VERSION = "git-ViaBackwards-5.0.4-SNAPSHOT:24f67ffe";

    public static String getVersion() {
        return VERSION;
    }

    public static String getImplementationVersion() {
        return IMPLEMENTATION_VERSION;
    }

}
