/* Stand-in for the host platform's NBT library: named tags in insertion order. */
package com.viaversion.nbt.tag;

import io.netty.buffer.ByteBuf;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CompoundTag extends Tag {

    private final Map<String, Tag> tags;

    public CompoundTag() {
        this(new LinkedHashMap<>());
    }

    private CompoundTag(final Map<String, Tag> tags) {
        super(10, tags);
        this.tags = tags;
    }

    public Tag get(final String name) {
        return tags.get(name);
    }

    public void put(final String name, final Tag tag) {
        tags.put(name, tag);
    }

    public int size() {
        return tags.size();
    }

    @Override
    public void write(final ByteBuf buffer) {
        tags.forEach((name, tag) -> {
            buffer.writeByte(tag.id());
            writeString(buffer, name);
            tag.write(buffer);
        });
        buffer.writeByte(0);
    }
}
