/*
 * Stand-in for the host platform: identifiers of one registry on both sides, mapped by name. A
 * "renames" compound maps an unmapped identifier to the mapped one of another name.
 */
package com.viaversion.viaversion.api.data;

import com.viaversion.nbt.tag.CompoundTag;
import com.viaversion.nbt.tag.Tag;

import java.util.List;
import java.util.stream.Collectors;

public final class FullMappings {

    private final List<String> unmapped;
    private final List<String> mapped;
    private final CompoundTag renames;

    private FullMappings(final List<String> unmapped, final List<String> mapped, final CompoundTag renames) {
        this.unmapped = unmapped;
        this.mapped = mapped;
        this.renames = renames;
    }

    static FullMappings of(final Tag tag) {
        if (!(tag instanceof CompoundTag compound)) {
            return null;
        }
        final CompoundTag renames = compound.get("renames") instanceof CompoundTag tags ? tags : new CompoundTag();
        return new FullMappings(strings(compound.get("unmapped")), strings(compound.get("mapped")), renames);
    }

    public static List<String> strings(final Tag list) {
        return ((List<?>) list.value()).stream().map(tag -> (String) ((Tag) tag).value()).collect(Collectors.toList());
    }

    public List<String> unmappedIdentifiers() {
        return unmapped;
    }

    public List<String> mappedIdentifiers() {
        return mapped;
    }

    /**
     * The unmapped identifier of the id, or null.
     */
    public String identifier(final int id) {
        return id >= 0 && id < unmapped.size() ? unmapped.get(id) : null;
    }

    /**
     * The mapped id of an identifier, namespaced or not, or -1.
     */
    public int mappedId(final String identifier) {
        return mapped.indexOf(identifier.contains(":") ? identifier : "minecraft:" + identifier);
    }

    /**
     * The mapped id of an unmapped id, through its identifier, or -1.
     */
    public int getNewId(final int id) {
        final String identifier = identifier(id);
        if (identifier == null) {
            return -1;
        }
        final Tag rename = renames.get(identifier);
        return mappedId(rename != null ? (String) rename.value() : identifier);
    }
}
