package com.viaversion.viabackwards.utils;

public final class VersionInfo {

    public static final String VERSION = "4.10.0-24w05b-SNAPSHOT";

    private static final String IMPLEMENTATION_VERSION = "git-ViaBackwards-4.10.0-24w05b-SNAPSHOT:fa1c3e15";

    /**
     * Reading VERSION directly inlines it at compile time; this getter returns the current value.
     */
    public static String getVersion() {
        return VERSION;
    }

    public static String getImplementationVersion() {
        return IMPLEMENTATION_VERSION;
    }
}
