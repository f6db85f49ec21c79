package W1;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptor;

/**
 * Stand-in (stubs/android) for the maps library's BitmapDescriptorFactory, under the name the
 * app's code uses: a(bitmap) makes a marker icon from a bitmap.
 */
public final class b_2 {
    private b_2() {
    }

    public static BitmapDescriptor a(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
