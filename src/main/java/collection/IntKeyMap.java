package collection;

import java.util.HashMap;

/** Values kept by an int key, such as a coupon id. */
public class IntKeyMap extends HashMap<Integer, Object> {
}
