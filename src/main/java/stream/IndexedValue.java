package stream;

/** An item of a stream with its index, from 0 (StreamHelper.Stream.findIndexed). */
public class IndexedValue<T> {
    private final int index;
    private final T value;

    public IndexedValue(int index, T value) {
        this.index = index;
        this.value = value;
    }

    public int getIndex() {
        return index;
    }

    public T getValue() {
        return value;
    }
}
