/*
 * Stand-in for the host platform: the field types that the translator reads and writes, in the
 * game's wire formats (VarInts, length-prefixed UTF-8 strings and arrays, big-endian numbers).
 * LOW_PRECISION_VECTOR is three floats in this stand-in.
 */
package com.viaversion.viaversion.api.type;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.viaversion.nbt.tag.Tag;
import com.viaversion.viaversion.api.minecraft.GameProfile;
import com.viaversion.viaversion.api.minecraft.Holder;
import com.viaversion.viaversion.api.minecraft.SoundEvent;
import com.viaversion.viaversion.api.minecraft.Vector3d;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class Types {

    public static final Type<Integer> VAR_INT = Type.of(Types::readVarInt, Types::writeVarInt);
    public static final Type<Boolean> BOOLEAN = Type.of(ByteBuf::readBoolean, ByteBuf::writeBoolean);
    public static final Type<Byte> BYTE = Type.of(ByteBuf::readByte, (buffer, value) -> buffer.writeByte(value));
    public static final Type<Integer> INT = Type.of(ByteBuf::readInt, ByteBuf::writeInt);
    public static final Type<Long> LONG = Type.of(ByteBuf::readLong, ByteBuf::writeLong);
    public static final Type<Float> FLOAT = Type.of(ByteBuf::readFloat, ByteBuf::writeFloat);
    public static final Type<Double> DOUBLE = Type.of(ByteBuf::readDouble, ByteBuf::writeDouble);
    public static final Type<UUID> UUID = Type.of(buffer -> new UUID(buffer.readLong(), buffer.readLong()), (buffer, value) -> {
        buffer.writeLong(value.getMostSignificantBits());
        buffer.writeLong(value.getLeastSignificantBits());
    });
    public static final Type<byte[]> BYTE_ARRAY_PRIMITIVE = Type.of(buffer -> {
        final byte[] bytes = new byte[readVarInt(buffer)];
        buffer.readBytes(bytes);
        return bytes;
    }, (buffer, value) -> {
        writeVarInt(buffer, value.length);
        buffer.writeBytes(value);
    });
    public static final Type<byte[]> KEY_SIGNATURE_BYTES = BYTE_ARRAY_PRIMITIVE;
    public static final Type<byte[]> REMAINING_BYTES = Type.of(buffer -> {
        final byte[] bytes = new byte[buffer.readableBytes()];
        buffer.readBytes(bytes);
        return bytes;
    }, ByteBuf::writeBytes);
    public static final Type<String> STRING = Type.of(
            buffer -> new String(BYTE_ARRAY_PRIMITIVE.read(buffer), StandardCharsets.UTF_8),
            (buffer, value) -> BYTE_ARRAY_PRIMITIVE.write(buffer, value.getBytes(StandardCharsets.UTF_8)));
    public static final Type<String> OPTIONAL_STRING = Type.optional(STRING);
    public static final Type<String[]> STRING_ARRAY = Type.of(buffer -> {
        final String[] strings = new String[readVarInt(buffer)];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = STRING.read(buffer);
        }
        return strings;
    }, (buffer, value) -> {
        writeVarInt(buffer, value.length);
        for (final String string : value) {
            STRING.write(buffer, string);
        }
    });
    public static final Type<int[]> VAR_INT_ARRAY_PRIMITIVE = Type.of(buffer -> {
        final int[] ints = new int[readVarInt(buffer)];
        for (int i = 0; i < ints.length; i++) {
            ints[i] = readVarInt(buffer);
        }
        return ints;
    }, (buffer, value) -> {
        writeVarInt(buffer, value.length);
        for (final int i : value) {
            writeVarInt(buffer, i);
        }
    });
    public static final Type<Vector3d> LOW_PRECISION_VECTOR = Type.of(
            buffer -> new Vector3d(buffer.readFloat(), buffer.readFloat(), buffer.readFloat()),
            (buffer, value) -> {
                buffer.writeFloat((float) value.x());
                buffer.writeFloat((float) value.y());
                buffer.writeFloat((float) value.z());
            });
    /**
     * A type byte, then the nameless tag; type 0 means no tag.
     */
    public static final Type<Tag> TRUSTED_OPTIONAL_TAG = Type.of(buffer -> {
        final byte id = buffer.readByte();
        return id == 0 ? null : Tag.read(id, buffer);
    }, (buffer, value) -> {
        buffer.writeByte(value == null ? 0 : value.id());
        if (value != null) {
            value.write(buffer);
        }
    });
    /**
     * JSON text, sent as a string.
     */
    public static final Type<JsonElement> COMPONENT = Type.of(
            buffer -> JsonParser.parseString(STRING.read(buffer)),
            (buffer, value) -> STRING.write(buffer, value.toString()));
    public static final Type<GameProfile.Property[]> PROFILE_PROPERTY_ARRAY = Type.of(buffer -> {
        final GameProfile.Property[] properties = new GameProfile.Property[readVarInt(buffer)];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new GameProfile.Property(STRING.read(buffer), STRING.read(buffer), OPTIONAL_STRING.read(buffer));
        }
        return properties;
    }, (buffer, value) -> {
        writeVarInt(buffer, value.length);
        for (final GameProfile.Property property : value) {
            STRING.write(buffer, property.name());
            STRING.write(buffer, property.value());
            OPTIONAL_STRING.write(buffer, property.signature());
        }
    });
    /**
     * A VarInt: 0 for a direct sound (identifier and optional fixed range), else the registry id
     * plus one.
     */
    public static final Type<Holder<SoundEvent>> SOUND_EVENT = Type.of(buffer -> {
        final int id = readVarInt(buffer);
        return id != 0 ? Holder.of(id - 1) : Holder.of(new SoundEvent(STRING.read(buffer), Type.optional(FLOAT).read(buffer)));
    }, (buffer, value) -> {
        writeVarInt(buffer, value.isDirect() ? 0 : value.id() + 1);
        if (value.isDirect()) {
            STRING.write(buffer, value.value().identifier());
            Type.optional(FLOAT).write(buffer, value.value().fixedRange());
        }
    });
    public static final Type<Holder<SoundEvent>> OPTIONAL_SOUND_EVENT = Type.optional(SOUND_EVENT);

    public static int readVarInt(final ByteBuf buffer) {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new IllegalArgumentException("VarInt too big");
            }
            final byte b = buffer.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    public static void writeVarInt(final ByteBuf buffer, int value) {
        while ((value & ~0x7F) != 0) {
            buffer.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buffer.writeByte(value);
    }
}
