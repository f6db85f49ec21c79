package W1;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in (stubs/android) for the maps library's Marker, under the name the app's code uses:
 * c sets the icon, b the alpha, d the tag and a reads the tag. Changes redraw the map.
 */
public final class c_2 {
    private final MarkerOptions options;
    private final Runnable onChange;
    private BitmapDescriptor icon;
    private float alpha;
    private Object tag;

    public c_2(MarkerOptions options, Runnable onChange) {
        this.options = options;
        this.onChange = onChange;
        this.icon = options.getIcon();
        this.alpha = options.getAlpha();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAlpha() {
        return alpha;
    }

    public void c(BitmapDescriptor icon) {
        this.icon = icon;
        onChange.run();
    }

    public void b(float alpha) {
        this.alpha = alpha;
        onChange.run();
    }

    public void d(Object tag) {
        this.tag = tag;
    }

    public Object a() {
        return tag;
    }
}
