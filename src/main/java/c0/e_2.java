package c0;

import com.annimon.stream.IntStream;
import com.annimon.stream.function.IntConsumer;

/**
 * The Lightweight-Stream-API IntStream under its shortened name, handed on to com.annimon.stream:
 * l = range, d = forEach, i = forEachIndexed.
 */
public final class e_2 {
    private final IntStream stream;

    private e_2(IntStream stream) {
        this.stream = stream;
    }

    /** The ints from startInclusive to endExclusive. */
    public static e_2 l(int startInclusive, int endExclusive) {
        return new e_2(IntStream.range(startInclusive, endExclusive));
    }

    public void d(IntConsumer action) {
        stream.forEach(action);
    }

    /** forEachIndexed: the action gets each int's index and the int. */
    public void i(com.annimon.stream.function.IndexedIntConsumer action) {
        stream.forEachIndexed(action);
    }
}
