package collection;

import java.util.List;

/** Null-safe list checks. */
public final class ListHelper {

    private ListHelper() {
    }

    /** True for a null or empty list. */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
