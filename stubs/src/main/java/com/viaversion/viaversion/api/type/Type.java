/* Stand-in for the host platform: reads and writes one field of a packet in its wire format. */
package com.viaversion.viaversion.api.type;

import io.netty.buffer.ByteBuf;

import java.util.function.BiConsumer;
import java.util.function.Function;

public abstract class Type<T> {

    public abstract T read(ByteBuf buffer);

    public abstract void write(ByteBuf buffer, T value);

    public static <T> Type<T> of(final Function<ByteBuf, T> reader, final BiConsumer<ByteBuf, T> writer) {
        return new Type<>() {
            @Override
            public T read(final ByteBuf buffer) {
                return reader.apply(buffer);
            }

            @Override
            public void write(final ByteBuf buffer, final T value) {
                writer.accept(buffer, value);
            }
        };
    }

    /**
     * A boolean, then the value when it is true; null stands for absent.
     */
    public static <T> Type<T> optional(final Type<T> type) {
        return of(buffer -> buffer.readBoolean() ? type.read(buffer) : null, (buffer, value) -> {
            buffer.writeBoolean(value != null);
            if (value != null) {
                type.write(buffer, value);
            }
        });
    }
}
