package p;

import androidx.collection.SparseArrayCompat;

/**
 * androidx.collection's SparseArrayCompat under the obfuscated name and members the map code
 * calls: k puts, f gets, b clears.
 */
public class h_2 extends SparseArrayCompat<Object> {

    public void k(int key, Object value) {
        put(key, value);
    }

    public Object f(int key) {
        return get(key);
    }

    public void b() {
        clear();
    }
}
