package location;

import com.google.android.gms.location.LocationResult;

/** Hears the location fixes of a LocationClientFactory client it was registered with. */
public abstract class LocationUpdateCallback {
    public abstract void onLocationResult(LocationResult locationResult);
}
