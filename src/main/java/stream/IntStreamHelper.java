package stream;

import java.util.stream.IntStream;

/** Integer ranges, handed on to java.util.stream.IntStream. */
public class IntStreamHelper {

    public static IntStream range(int startInclusive, int endExclusive) {
        return IntStream.range(startInclusive, endExclusive);
    }
}
