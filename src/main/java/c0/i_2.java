package c0;

import com.annimon.stream.IntStream;
import com.annimon.stream.Stream;
import com.annimon.stream.function.ToIntFunction;

/**
 * The Lightweight-Stream-API Stream under its shortened name, handed on to com.annimon.stream:
 * z0 = of, i0 = mapToInt, L0 = sorted, c = collect.
 */
public final class i_2<T> {
    private final Stream<T> stream;

    private i_2(Stream<T> stream) {
        this.stream = stream;
    }

    public static <T> i_2<T> z0(Iterable<? extends T> items) {
        return new i_2<>(Stream.of(items));
    }

    /** of(Map): the map's entries. */
    public static <K, V> i_2<java.util.Map.Entry<K, V>> D0(java.util.Map<K, V> map) {
        return new i_2<>(Stream.of(map));
    }

    /** filter. */
    public i_2<T> l(com.annimon.stream.function.Predicate<? super T> predicate) {
        return new i_2<>(stream.filter(predicate));
    }

    /** filter, under its other shortened name. */
    public i_2<T> x(com.annimon.stream.function.Predicate<? super T> predicate) {
        return new i_2<>(stream.filter(predicate));
    }

    /** map. */
    public <R> i_2<R> h0(com.annimon.stream.function.Function<? super T, ? extends R> mapper) {
        return new i_2<>(stream.map(mapper));
    }

    /** distinct. */
    public i_2<T> i() {
        return new i_2<>(stream.distinct());
    }

    /** toList. */
    public java.util.List<T> M0() {
        return stream.toList();
    }

    public i_2<T> L0(java.util.Comparator<? super T> comparator) {
        return new i_2<>(stream.sorted(comparator));
    }

    public <R, A> R c(com.annimon.stream.Collector<? super T, A, R> collector) {
        return stream.collect(collector);
    }

    /** forEach. */
    public void K(com.annimon.stream.function.Consumer<? super T> action) {
        stream.forEach(action);
    }

    /** anyMatch. */
    public boolean b(com.annimon.stream.function.Predicate<? super T> predicate) {
        return stream.anyMatch(predicate);
    }

    /** flatMap, over the i_2 streams the mapper gives. */
    public <R> i_2<R> J(com.annimon.stream.function.Function<? super T, ? extends i_2<? extends R>> mapper) {
        return new i_2<>(stream.<R>flatMap(item -> (Stream<R>) ((i_2) mapper.apply(item)).stream));
    }

    /** findFirst. */
    public Opt<T> B() {
        return new Opt<>(stream.findFirst());
    }

    /** findIndexed: the first item that passes, with its index. */
    public Opt<Indexed<T>> G(com.annimon.stream.function.IndexedPredicate<? super T> predicate) {
        return new Opt<>(stream.findIndexed(predicate).map(Indexed::new));
    }

    /** The library's Optional: b = get, c = ifPresent, d = ifPresentOrElse. */
    public static final class Opt<T> {
        private final com.annimon.stream.Optional<T> optional;

        Opt(com.annimon.stream.Optional<T> optional) {
            this.optional = optional;
        }

        public T b() {
            return optional.get();
        }

        /** orElse. */
        public T i(T other) {
            return optional.orElse(other);
        }

        public void c(com.annimon.stream.function.Consumer<? super T> action) {
            optional.ifPresent(action);
        }

        public void d(com.annimon.stream.function.Consumer<? super T> action, Runnable emptyAction) {
            optional.ifPresentOrElse(action, emptyAction);
        }
    }

    /** The library's IntPair of an index and an item: a = getFirst (the index). */
    public static final class Indexed<T> {
        private final com.annimon.stream.IntPair<T> pair;

        Indexed(com.annimon.stream.IntPair<T> pair) {
            this.pair = pair;
        }

        public int a() {
            return pair.getFirst();
        }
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

    /** of(items...): a stream of the given items (one item, or an array's elements). */
    @SafeVarargs
    public static <T> i_2<T> E0(T... items) {
        return new i_2<>(Stream.of(items));
    }

    /** limit. */
    public i_2<T> b0(long maxSize) {
        return new i_2<>(stream.limit(maxSize));
    }

    /** forEachIndexed. */
    public void S(com.annimon.stream.function.IndexedConsumer<? super T> action) {
        stream.forEachIndexed(action);
    }
}
