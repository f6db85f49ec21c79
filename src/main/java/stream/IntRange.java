package stream;

/** The integers from start (inclusive) to end (exclusive) as a stream, handed on to java.util.stream. */
public final class IntRange {

    private IntRange() {
    }

    public static StreamHelper.Stream<Integer> range(int startInclusive, int endExclusive) {
        return new StreamHelper.Stream<>(java.util.stream.IntStream.range(startInclusive, endExclusive).boxed());
    }
}
