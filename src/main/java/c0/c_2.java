package c0;

import com.annimon.stream.ComparatorCompat;
import com.annimon.stream.function.Function;

import java.util.Comparator;

/**
 * The Lightweight-Stream-API ComparatorCompat under its shortened name, handed on to
 * com.annimon.stream: b = comparing, d = thenComparing.
 */
public final class c_2<T> implements Comparator<T> {
    private final ComparatorCompat<T> comparator;

    private c_2(ComparatorCompat<T> comparator) {
        this.comparator = comparator;
    }

    public static <T, U extends Comparable<? super U>> c_2<T> b(Function<? super T, ? extends U> keyExtractor) {
        return new c_2<>(ComparatorCompat.comparing(keyExtractor));
    }

    public <U extends Comparable<? super U>> c_2<T> d(Function<? super T, ? extends U> keyExtractor) {
        return new c_2<>(comparator.thenComparing(keyExtractor));
    }

    @Override
    public c_2<T> reversed() {
        return new c_2<>(comparator.reversed());
    }

    @Override
    public int compare(T first, T second) {
        return comparator.compare(first, second);
    }
}
