/*
 * Stand-in for the host platform's NBT library: a tag of any type (id and value), read and written
 * in the NBT binary format. Lists hold List<Tag>, arrays their primitive arrays.
 */
package com.viaversion.nbt.tag;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Tag {

    private final int id;
    private final Object value;

    public Tag(final int id, final Object value) {
        this.id = id;
        this.value = value;
    }

    public int id() {
        return id;
    }

    public Object value() {
        return value;
    }

    public static Tag read(final int id, final ByteBuf buffer) {
        switch (id) {
            case 1: return new Tag(id, buffer.readByte());
            case 2: return new Tag(id, buffer.readShort());
            case 3: return new Tag(id, buffer.readInt());
            case 4: return new Tag(id, buffer.readLong());
            case 5: return new Tag(id, buffer.readFloat());
            case 6: return new Tag(id, buffer.readDouble());
            case 7: {
                final byte[] bytes = new byte[buffer.readInt()];
                buffer.readBytes(bytes);
                return new Tag(id, bytes);
            }
            case 8: return new Tag(id, readString(buffer));
            case 9: {
                final int type = buffer.readByte();
                final int size = buffer.readInt();
                final List<Tag> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(read(type, buffer));
                }
                return new Tag(id, list);
            }
            case 10: {
                final CompoundTag compound = new CompoundTag();
                for (int type; (type = buffer.readByte()) != 0; ) {
                    final String name = readString(buffer);
                    compound.put(name, read(type, buffer));
                }
                return compound;
            }
            case 11: {
                final int[] ints = new int[buffer.readInt()];
                for (int i = 0; i < ints.length; i++) {
                    ints[i] = buffer.readInt();
                }
                return new Tag(id, ints);
            }
            case 12: {
                final long[] longs = new long[buffer.readInt()];
                for (int i = 0; i < longs.length; i++) {
                    longs[i] = buffer.readLong();
                }
                return new Tag(id, longs);
            }
            default: throw new IllegalArgumentException("Unknown tag type " + id);
        }
    }

    /**
     * Writes the value without the type byte.
     */
    public void write(final ByteBuf buffer) {
        switch (id) {
            case 1 -> buffer.writeByte((Byte) value);
            case 2 -> buffer.writeShort((Short) value);
            case 3 -> buffer.writeInt((Integer) value);
            case 4 -> buffer.writeLong((Long) value);
            case 5 -> buffer.writeFloat((Float) value);
            case 6 -> buffer.writeDouble((Double) value);
            case 7 -> buffer.writeInt(((byte[]) value).length).writeBytes((byte[]) value);
            case 8 -> writeString(buffer, (String) value);
            case 9 -> {
                final List<?> list = (List<?>) value;
                buffer.writeByte(list.isEmpty() ? 0 : ((Tag) list.get(0)).id()).writeInt(list.size());
                list.forEach(tag -> ((Tag) tag).write(buffer));
            }
            case 11 -> {
                buffer.writeInt(((int[]) value).length);
                for (final int i : (int[]) value) {
                    buffer.writeInt(i);
                }
            }
            case 12 -> {
                buffer.writeInt(((long[]) value).length);
                for (final long l : (long[]) value) {
                    buffer.writeLong(l);
                }
            }
            default -> throw new IllegalArgumentException("Unknown tag type " + id);
        }
    }

    static String readString(final ByteBuf buffer) {
        return buffer.readCharSequence(buffer.readUnsignedShort(), StandardCharsets.UTF_8).toString();
    }

    static void writeString(final ByteBuf buffer, final String string) {
        final byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        buffer.writeShort(bytes.length).writeBytes(bytes);
    }
}
