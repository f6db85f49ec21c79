package stream;

import java.util.Collection;
import java.util.Map;

/** Streams over the raw lists and maps the screens hold, handed on to java.util.stream. */
public class StreamHelper {

    public static <T> Stream<T> of(Collection<T> items) {
        return new Stream<>(items.stream());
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

        public <R> Stream<R> map(java.util.function.Function<? super T, ? extends R> mapper) {
            return new Stream<>(stream.map(mapper));
        }

        public Stream<T> distinct() {
            return new Stream<>(stream.distinct());
        }

        public boolean anyMatch(java.util.function.Predicate<? super T> predicate) {
            return stream.anyMatch(predicate);
        }

        public void forEach(java.util.function.Consumer<? super T> action) {
            stream.forEach(action);
        }

        public java.util.Optional<T> findFirst() {
            return stream.findFirst();
        }

        public java.util.List<T> toList() {
            return stream.collect(java.util.stream.Collectors.toList());
        }
    }
}
