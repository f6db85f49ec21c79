/*
 * Wraps java.util.stream.Stream in the nested Stream class. Factories build a wrapper over a
 * collection, a map, a single item or two joined wrappers. Each intermediate method returns a new
 * wrapper over the next pipeline stage, and terminal methods consume it. As with Java streams,
 * each wrapper can be used once: reusing one after deriving from it or ending it throws
 * IllegalStateException.
 */
package stream;

import java.util.Collection;
import java.util.Map;

/** Streams over the raw lists and maps the screens hold, handed on to java.util.stream. */
public class StreamHelper {

    /**
     * A null collection throws NullPointerException from items.stream(); use from for lists that
     * may be null.
     */
    public static <T> Stream<T> of(Collection<T> items) {
        return new Stream<>(items.stream());
    }

    /** Like of; a null list gives an empty stream. */
    public static <T> Stream<T> from(Collection<T> items) {
        return new Stream<>(items == null ? java.util.stream.Stream.empty() : items.stream());
    }

    /** A stream of the one item. */
    public static <T> Stream<T> of(T item) {
        // For a collection or map argument, Java picks the more specific of(Collection) or
        // of(Map), so passing a list streams its items, not the list itself.
        return new Stream<>(java.util.stream.Stream.of(item));
    }

    public static <T> Stream<T> stream(Collection<T> items) {
        return of(items);
    }

    /** The items of first, then those of second. */
    public static <T> Stream<T> concat(Stream<T> first, Stream<T> second) {
        // Takes the inner streams of both wrappers, so neither wrapper can be used afterwards.
        return new Stream<>(java.util.stream.Stream.concat(first.stream, second.stream));
    }

    public static <T> Stream<T> ofList(Collection<T> items) {
        return of(items);
    }

    /** The map's entries, like ofMap. */
    public static <K, V> Stream<Map.Entry<K, V>> of(Map<K, V> map) {
        return ofMap(map);
    }

    public static <K, V> Stream<Map.Entry<K, V>> ofMap(Map<K, V> map) {
        return new Stream<>(map.entrySet().stream());
    }

    /** A java.util.stream.Stream with toList(). */
    public static class Stream<T> {
        private final java.util.stream.Stream<T> stream;

        Stream(java.util.stream.Stream<T> stream) {
            this.stream = stream;
        }

        public Stream<T> filter(java.util.function.Predicate<? super T> predicate) {
            return new Stream<>(stream.filter(predicate));
        }

        /** Like filter. */
        public Stream<T> filterMatching(java.util.function.Predicate<? super T> predicate) {
            return filter(predicate);
        }

        public <R> Stream<R> map(java.util.function.Function<? super T, ? extends R> mapper) {
            return new Stream<>(stream.map(mapper));
        }

        /**
         * Keeps the items for which the predicate is false: with String::isEmpty, ["", "a"] gives
         * ["a"].
         */
        public Stream<T> filterNot(java.util.function.Predicate<? super T> predicate) {
            return new Stream<>(stream.filter(predicate.negate()));
        }

        public <R, A> R collect(java.util.stream.Collector<? super T, A, R> collector) {
            return stream.collect(collector);
        }

        public Stream<T> distinct() {
            return new Stream<>(stream.distinct());
        }

        public Stream<T> sorted(java.util.Comparator<? super T> comparator) {
            return new Stream<>(stream.sorted(comparator));
        }

        /**
         * On an empty stream, allMatch and noneMatch return true and anyMatch returns false.
         */
        public boolean allMatch(java.util.function.Predicate<? super T> predicate) {
            return stream.allMatch(predicate);
        }

        public <R> Stream<R> flatMap(java.util.function.Function<? super T, Stream<R>> mapper) {
            // The mapper must return a non-null wrapper, since its inner stream field is read
            // directly.
            return new Stream<>(stream.flatMap(item -> mapper.apply(item).stream));
        }

        public java.util.stream.IntStream mapToInt(java.util.function.ToIntFunction<? super T> mapper) {
            return stream.mapToInt(mapper);
        }

        public long count() {
            return stream.count();
        }

        public boolean anyMatch(java.util.function.Predicate<? super T> predicate) {
            return stream.anyMatch(predicate);
        }

        public boolean noneMatch(java.util.function.Predicate<? super T> predicate) {
            return stream.noneMatch(predicate);
        }

        public void forEach(java.util.function.Consumer<? super T> action) {
            stream.forEach(action);
        }

        /**
         * Throws NullPointerException if the first item is null.
         */
        public java.util.Optional<T> findFirst() {
            return stream.findFirst();
        }

        /** Runs action on each item in order with its index, from 0. */
        public void forEachIndexed(com.annimon.stream.function.IndexedConsumer<? super T> action) {
            // A one-slot array serves as the counter because lambdas capture only effectively
            // final locals; forEachOrdered keeps encounter order, so [a, b] gives (0, a) then (1,
            // b).
            int[] index = {0};
            stream.forEachOrdered(item -> action.accept(index[0]++, item));
        }

        /** Like forEachIndexed. */
        public void forIndexed(com.annimon.stream.function.IndexedConsumer<? super T> action) {
            forEachIndexed(action);
        }

        /** The first item that matches, with its index from 0, or empty. */
        public java.util.Optional<IndexedValue<T>> findIndexed(com.annimon.stream.function.IndexedPredicate<? super T> predicate) {
            int[] index = {0};
            // Indexes are assigned before filtering, so they count every item: for [x, y, z] and a
            // test for y, the result has index 1. sequential() keeps the counter in order, and
            // findFirst stops after the match.
            return stream.sequential().map(item -> new IndexedValue<T>(index[0]++, item))
                    .filter(pair -> predicate.test(pair.getIndex(), pair.getValue())).findFirst();
        }

        /** The items grouped by key, one entry per key in the order the keys first come. */
        public <K> Stream<Map.Entry<K, java.util.List<T>>> mapToKey(java.util.function.Function<? super T, K> keyMapper) {
            // Keys come out in first-seen order: keying [ab, c, ad] by first letter gives a=[ab,
            // ad], then c=[c]. A null key throws NullPointerException.
            Map<K, java.util.List<T>> groups = stream.collect(java.util.stream.Collectors.groupingBy(
                    keyMapper, java.util.LinkedHashMap::new, java.util.stream.Collectors.toList()));
            return new Stream<>(groups.entrySet().stream());
        }

        public java.util.List<T> toList() {
            return stream.collect(java.util.stream.Collectors.toList());
        }
    }
}
