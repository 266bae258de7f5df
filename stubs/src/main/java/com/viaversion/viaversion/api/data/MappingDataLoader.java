/* Stand-in for the host platform: loads NBT data files from the class path folder data/. */
package com.viaversion.viaversion.api.data;

import com.viaversion.nbt.tag.CompoundTag;
import com.viaversion.nbt.tag.Tag;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.zip.GZIPInputStream;

public final class MappingDataLoader {

    public static final MappingDataLoader INSTANCE = new MappingDataLoader();

    /**
     * The root compound of the file, gzipped or not, or null when there is no such file.
     */
    public CompoundTag loadNBTFromFile(final String name) {
        try (InputStream stream = MappingDataLoader.class.getClassLoader().getResourceAsStream("data/" + name)) {
            if (stream == null) {
                return null;
            }
            byte[] bytes = stream.readAllBytes();
            if (bytes.length > 1 && bytes[0] == (byte) 0x1F && bytes[1] == (byte) 0x8B) {
                try (InputStream gzip = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
                    bytes = gzip.readAllBytes();
                }
            }
            final ByteBuf buffer = Unpooled.wrappedBuffer(bytes);
            if (buffer.readByte() != 10) {
                throw new IllegalArgumentException(name + " does not hold a compound");
            }
            buffer.skipBytes(buffer.readUnsignedShort()); // Root name
            return (CompoundTag) Tag.read(10, buffer);
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
