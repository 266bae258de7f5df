/*
 * Mapping data for 26.3 to 26.4 that, besides what MappingDataBase loads, reads two NBT registries
 * from their own files and exposes them through getters.
 */
package com.viaversion.viaversion.protocols.v26_3to26_4.data;

import com.viaversion.nbt.tag.CompoundTag;
import com.viaversion.viaversion.api.data.MappingDataBase;
import com.viaversion.viaversion.api.data.MappingDataLoader;

public final class MappingData26_4 extends MappingDataBase {

    private CompoundTag blockSoundSetRegistry;
    private CompoundTag dispenseBehaviorRegistry;

    public MappingData26_4() {
        super("26.3", "26.4");
    }

    /**
     * Both fields stay null until this method runs, and the registries are read from separate
     * files rather than from the data tag passed in.
     */
    @Override
    protected void loadExtras(final CompoundTag data) {
        blockSoundSetRegistry = MappingDataLoader.INSTANCE.loadNBTFromFile("block-sound-set-registry-26.4.nbt");
        dispenseBehaviorRegistry = MappingDataLoader.INSTANCE.loadNBTFromFile("dispense-behavior-registry-26.4.nbt");
    }

    public CompoundTag blockSoundSetRegistry() {
        return blockSoundSetRegistry;
    }

    public CompoundTag dispenseBehaviorRegistry() {
        return dispenseBehaviorRegistry;
    }
}
