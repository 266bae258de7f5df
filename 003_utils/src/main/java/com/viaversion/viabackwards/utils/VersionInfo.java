package com.viaversion.viabackwards.utils;

public final class VersionInfo
{

    /**
     * Compile-time constant copied into callers when compiled; getVersion reads the current value.
     */
    public static final String VERSION = "5.10.1-SNAPSHOT";
    private static final String IMPLEMENTATION_VERSION = "git-ViaBackwards-5.10.1-SNAPSHOT:a5e622e6";

    public static String getVersion() {
        return VERSION;
    }

    public static String getImplementationVersion() {
        return IMPLEMENTATION_VERSION;
    }

}
