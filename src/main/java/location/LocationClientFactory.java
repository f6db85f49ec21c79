package location;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * The location client of the app: the callbacks that hear location fixes. A callback stops
 * hearing them once removed.
 */
public class LocationClientFactory {
    private static final LocationClientFactory INSTANCE = new LocationClientFactory();
    private final Set<LocationUpdateCallback> callbacks = new HashSet<>();

    public static LocationClientFactory getClient(Context context) {
        return INSTANCE;
    }

    public void removeLocationUpdates(LocationUpdateCallback callback) {
        callbacks.remove(callback);
    }
}
