/*
 * Holds two fixed version strings as constants and hands them out through static getters, with no
 * other state.
 */
package com.viaversion.viabackwards.utils;

public final class VersionInfo {

    public static final String VERSION = "4.9.0-23w42a-SNAPSHOT";
    private static final String IMPLEMENTATION_VERSION = "git-ViaBackwards-4.9.0-23w42a-SNAPSHOT:4cd65dd9";

    /**
     * Returns the version string.
     *
     * @return version
     */
    public static String getVersion() {
        return VERSION;
    }

    /**
     * Returns the longer private identifier, which outside code can reach only through this
     * getter.
     */
    public static String getImplementationVersion() {
        return IMPLEMENTATION_VERSION;
    }

}
