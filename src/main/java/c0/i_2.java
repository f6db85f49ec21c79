package c0;

import com.annimon.stream.IntStream;
import com.annimon.stream.Stream;
import com.annimon.stream.function.ToIntFunction;

/**
 * The Lightweight-Stream-API Stream under its shortened name, handed on to com.annimon.stream:
 * z0 = of, i0 = mapToInt.
 */
public final class i_2<T> {
    private final Stream<T> stream;

    private i_2(Stream<T> stream) {
        this.stream = stream;
    }

    public static <T> i_2<T> z0(Iterable<? extends T> items) {
        return new i_2<>(Stream.of(items));
    }

    public Ints i0(ToIntFunction<? super T> mapper) {
        return new Ints(stream.mapToInt(mapper));
    }

    /** The library's IntStream: v = sum. */
    public static final class Ints {
        private final IntStream stream;

        Ints(IntStream stream) {
            this.stream = stream;
        }

        public int v() {
            return stream.sum();
        }
    }
}
