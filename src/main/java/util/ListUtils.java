/*
 * Treats a null list as empty, so callers need no separate null check.
 */
package util;

import java.util.List;

/** Small checks on lists. */
public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
