/*
 * Stand-in for the host platform: mapping data between two versions, loaded once from
 * mappings-<unmapped>to<mapped>.nbt when present (particle and argument type identifiers), then
 * handed to loadExtras. Loading also tells both versions' particle types their identifiers.
 */
package com.viaversion.viaversion.api.data;

import com.viaversion.nbt.tag.CompoundTag;
import com.viaversion.viaversion.api.type.types.version.VersionedTypes;
import com.viaversion.viaversion.api.type.types.version.VersionedTypesHolder;

public class MappingDataBase {

    protected final String unmappedVersion;
    protected final String mappedVersion;
    private FullMappings particleMappings;
    private FullMappings argumentTypeMappings;
    private boolean loaded;

    public MappingDataBase(final String unmappedVersion, final String mappedVersion) {
        this.unmappedVersion = unmappedVersion;
        this.mappedVersion = mappedVersion;
    }

    public synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        final CompoundTag data = MappingDataLoader.INSTANCE.loadNBTFromFile("mappings-" + unmappedVersion + "to" + mappedVersion + ".nbt");
        if (data != null) {
            particleMappings = FullMappings.of(data.get("particles"));
            argumentTypeMappings = FullMappings.of(data.get("argumenttypes"));
            final VersionedTypesHolder unmappedTypes = VersionedTypes.of(unmappedVersion);
            final VersionedTypesHolder mappedTypes = VersionedTypes.of(mappedVersion);
            if (particleMappings != null && unmappedTypes != null && mappedTypes != null) {
                unmappedTypes.setParticleIdentifiers(particleMappings.unmappedIdentifiers());
                mappedTypes.setParticleIdentifiers(particleMappings.mappedIdentifiers());
            }
        }
        loadExtras(data);
    }

    protected void loadExtras(final CompoundTag data) {
    }

    public FullMappings getParticleMappings() {
        return particleMappings;
    }

    public FullMappings getArgumentTypeMappings() {
        return argumentTypeMappings;
    }
}
