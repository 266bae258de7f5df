package com.viaversion.viabackwards.utils;

public final class VersionInfo {
    public static final String VERSION = "4.10.0-23w51b-SNAPSHOT";
    /**
     * Private, so it is read only through getImplementationVersion, unlike the public VERSION.
     */
    private static final String IMPLEMENTATION_VERSION = "git-ViaBackwards-4.10.0-23w51b-SNAPSHOT:59660a5b";

    public static String getVersion() {
        return VERSION;
    }

    public static String getImplementationVersion() {
        return IMPLEMENTATION_VERSION;
    }
}
