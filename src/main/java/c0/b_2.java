package c0;

import com.annimon.stream.Collector;
import com.annimon.stream.Collectors;

/**
 * The Lightweight-Stream-API Collectors under their shortened name, handed on to
 * com.annimon.stream: k = toList.
 */
public final class b_2 {

    private b_2() {
    }

    public static <T> Collector<T, ?, java.util.List<T>> k() {
        return Collectors.toList();
    }

    /** toSet. */
    public static <T> Collector<T, ?, java.util.Set<T>> l() {
        return Collectors.toSet();
    }

    /** joining: the items' text, with the delimiter between them. */
    public static Collector<CharSequence, ?, String> f(CharSequence delimiter) {
        return com.annimon.stream.Collectors.joining(delimiter);
    }
}
