package com.viaversion.viabackwards.utils;

@SuppressWarnings("unused")
public final class VersionInfo {

    /**
     * A constant String gets inlined into callers; use getVersion() to read it at run time.
     */
    public static final String VERSION = "5.11.0";
    private static final String IMPLEMENTATION_VERSION = "git-ViaBackwards-5.11.0:c162074";

    public static String getVersion() {
        return VERSION;
    }

    public static String getImplementationVersion() {
        return IMPLEMENTATION_VERSION;
    }
}
