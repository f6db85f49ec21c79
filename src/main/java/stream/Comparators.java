package stream;

import java.util.Comparator;
import java.util.function.ToIntFunction;

/** A comparator made from a key of each item, handed on to java.util.Comparator. */
public final class Comparators<T> implements Comparator<T> {
    private final Comparator<T> comparator;

    private Comparators(Comparator<T> comparator) {
        this.comparator = comparator;
    }

    /** Orders items by the int key, smallest first. */
    public static <T> Comparators<T> comparingInt(ToIntFunction<? super T> key) {
        return new Comparators<>(Comparator.comparingInt(key));
    }

    @Override
    public int compare(T first, T second) {
        return comparator.compare(first, second);
    }
}
