/* Stand-in for the host platform: the versioned types of the two versions the translator joins. */
package com.viaversion.viaversion.api.type.types.version;

public final class VersionedTypes {

    public static final VersionedTypesHolder V26_3 = new VersionedTypesHolder("26.3");
    public static final VersionedTypesHolder V26_4 = new VersionedTypesHolder("26.4");

    /**
     * The holder of the given version, or null.
     */
    public static VersionedTypesHolder of(final String version) {
        return V26_3.version().equals(version) ? V26_3 : V26_4.version().equals(version) ? V26_4 : null;
    }
}
