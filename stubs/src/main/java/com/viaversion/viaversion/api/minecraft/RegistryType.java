/* Stand-in for the host platform: registries whose tags a tag rewriter may handle apart. */
package com.viaversion.viaversion.api.minecraft;

public enum RegistryType {
    BLOCK("block"), ITEM("item"), FLUID("fluid"), ENTITY("entity_type");

    private final String key;

    RegistryType(final String key) {
        this.key = key;
    }

    /**
     * The registry with the given key, with or without the minecraft namespace, or null.
     */
    public static RegistryType getByKey(final String key) {
        for (final RegistryType type : values()) {
            if (type.key.equals(key.replace("minecraft:", ""))) {
                return type;
            }
        }
        return null;
    }
}
