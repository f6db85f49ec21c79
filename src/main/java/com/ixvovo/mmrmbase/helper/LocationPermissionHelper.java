/*
 * Each startCheck call runs one check. If a location permission is already held, the location is
 * read at once. Otherwise the permission request is launched and onPermissionResult chooses
 * between reading the location and reporting rejection. The launcher is registered in the
 * constructor, so registerHelper must be called before the activity is started, as
 * registerForActivityResult requires. Each path ends in one listener call.
 */
package com.ixvovo.mmrmbase.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.Map;

/**
 * Asks for the location permission, when not granted yet, and then for the device's location
 * through Android's LocationManager (its most recent fix of any provider). Register it while the
 * screen is being created; startCheck runs the check.
 */
public class LocationPermissionHelper {
    /**
     * Fine and coarse are requested together, and holding either one counts as granted.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private final AppCompatActivity activity;
    private final LocationPermissionListener listener;
    private final ActivityResultLauncher<String[]> permissionLauncher;

    private LocationPermissionHelper(AppCompatActivity activity, LocationPermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
        permissionLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionResult);
    }

    public static LocationPermissionHelper registerHelper(AppCompatActivity activity, LocationPermissionListener listener) {
        return new LocationPermissionHelper(activity, listener);
    }

    public void startCheck() {
        if (isGranted(activity)) {
            requestLocation();
        } else {
            permissionLauncher.launch(PERMISSIONS);
        }
    }

    /**
     * Returns true as soon as one of the two is granted, so coarse alone is enough to skip the
     * request.
     */
    private static boolean isGranted(Context context) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    private void onPermissionResult(Map<String, Boolean> result) {
        // The map has an entry per requested permission. Any granted one proceeds, for example
        // coarse=true and fine=false, while all false or an empty map counts as rejection.
        if (result.containsValue(Boolean.TRUE)) {
            requestLocation();
        } else {
            listener.onPermissionReject();
        }
    }

    /**
     * Both callers reach this only after a permission is held or granted.
     */
    @SuppressWarnings("MissingPermission")
    private void requestLocation() {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // getProviders(true) lists enabled providers only. If none are enabled or none holds a
        // fix, best stays null and failure is reported, since no fresh fix is requested.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // Keeps the newest fix, so fixes at times 1000 and 1500 yield the 1500 one, and equal
            // times keep the first seen.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            listener.onRequestLocationSuccess(best);
        } else {
            listener.onRequestLocationFailure();
        }
    }

    public interface LocationPermissionListener {
        void onPermissionReject();

        void onRequestLocationFailure();

        void onRequestLocationSuccess(Location location);
    }
}
