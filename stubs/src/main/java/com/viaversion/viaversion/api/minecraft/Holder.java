/* Stand-in for the host platform: a registry id or a direct value. */
package com.viaversion.viaversion.api.minecraft;

public final class Holder<T> {

    private final int id;
    private final T value;

    private Holder(final int id, final T value) {
        this.id = id;
        this.value = value;
    }

    public static <T> Holder<T> of(final T value) {
        return new Holder<>(-1, value);
    }

    public static <T> Holder<T> of(final int id) {
        return new Holder<>(id, null);
    }

    public boolean isDirect() {
        return value != null;
    }

    public int id() {
        return id;
    }

    public T value() {
        return value;
    }
}
