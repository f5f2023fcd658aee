// Stand-in for Forge: a value made on first use, or absent.
package net.minecraftforge.common.util;

import java.util.function.Supplier;

/**
 * Only of, empty, cast and orElse here; Forge's also has isPresent, map and invalidate.
 */
public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final Supplier<? extends T> supplier;
    private T value;

    private LazyOptional(Supplier<? extends T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) { return supplier == null ? empty() : new LazyOptional<>(supplier); }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    public T orElse(T other) {
        if (value == null && supplier != null) value = supplier.get();
        return value != null ? value : other;
    }
}
