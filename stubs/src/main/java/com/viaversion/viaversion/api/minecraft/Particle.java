/* Stand-in for the host platform: a particle id with its arguments, each written with its own type. */
package com.viaversion.viaversion.api.minecraft;

import com.viaversion.viaversion.api.type.Type;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public final class Particle {

    private final int id;
    private final List<Argument<?>> arguments = new ArrayList<>();

    public Particle(final int id) {
        this.id = id;
    }

    public <T> void add(final Type<T> type, final T value) {
        arguments.add(new Argument<>(type, value));
    }

    public int id() {
        return id;
    }

    public void writeArguments(final ByteBuf buffer) {
        for (final Argument<?> argument : arguments) {
            argument.write(buffer);
        }
    }

    private record Argument<T>(Type<T> type, T value) {
        void write(final ByteBuf buffer) {
            type.write(buffer, value);
        }
    }
}
