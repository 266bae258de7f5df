/*
 * Supplies this build's release version and a longer implementation identifier as fixed constants
 * through two static getters.
 */
package com.viaversion.viabackwards.utils;

public final class VersionInfo {
    public static final String VERSION = "5.13.0";
    private static final String IMPLEMENTATION_VERSION = "git-ViaBackwards-5.13.0:7bc10f36";

    public static String getVersion() {
        return VERSION;
    }

    public static String getImplementationVersion() {
        return IMPLEMENTATION_VERSION;
    }
}
