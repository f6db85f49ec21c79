package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Stand-in (stubs/android) for the maps library's SupportMapFragment. The map display is a plain
 * view: a flat background with each marker drawn at its position (equirectangular projection around
 * the camera's centre), its icon or a dot; a tap near a marker goes to the marker click listener.
 * getMapAsync(callback) hands the map to the callback once the view exists.
 */
public class SupportMapFragment extends Fragment {
    private MapView mapView;
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        map = new GoogleMap(mapView::invalidate);
        return mapView;
    }

    /**
     * If the posted check finds no map yet, the callback is dropped in this stub, whereas the maps
     * library calls it once the map is ready.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (map != null) {
                callback.onMapReady(map);
            }
        });
    }

    private final class MapView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE0));
        }

        /** Pixels per degree at the camera's zoom (256 px for the whole world at zoom 0). */
        private double scale() {
            if (map.pendingBounds != null && getWidth() > 0) {
                double span = Math.max(map.pendingBounds.bounds.northeast.longitude - map.pendingBounds.bounds.southwest.longitude,
                        map.pendingBounds.bounds.northeast.latitude - map.pendingBounds.bounds.southwest.latitude);
                return Math.min(getWidth(), getHeight()) / Math.max(span, 1e-6);
            }
            return 256 * Math.pow(2, map.zoom) / 360;
        }

        private float[] toScreen(LatLng point) {
            double scale = scale();
            return new float[]{(float) (getWidth() / 2.0 + (point.longitude - map.center.longitude) * scale),
                    (float) (getHeight() / 2.0 - (point.latitude - map.center.latitude) * scale)};
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (Marker marker : map.markers) {
                float[] xy = toScreen(marker.getOptions().getPosition());
                paint.setAlpha((int) (marker.getAlpha() * 255));
                Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
                if (icon != null) {
                    float left = xy[0] - icon.getWidth() * marker.getOptions().getAnchorU();
                    float top = xy[1] - icon.getHeight() * marker.getOptions().getAnchorV();
                    canvas.drawBitmap(icon, null, new Rect((int) left, (int) top, (int) left + icon.getWidth(),
                            (int) top + icon.getHeight()), paint);
                } else {
                    paint.setColor(Color.rgb(0xC6, 0x28, 0x28));
                    canvas.drawCircle(xy[0], xy[1], 12, paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // No pan or zoom gesture exists here, unlike in the maps library.
            if (event.getAction() != MotionEvent.ACTION_UP || map.markerClickListener == null) {
                return true;
            }
            float touch = 24 * getResources().getDisplayMetrics().density;
            for (Marker marker : map.markers) {
                float[] xy = toScreen(marker.getOptions().getPosition());
                if (Math.hypot(xy[0] - event.getX(), xy[1] - event.getY()) <= touch) {
                    // The listener's result is ignored here, whereas in the maps library a false
                    // result also runs the default move to the marker and its info window.
                    map.markerClickListener.onMarkerClick(marker);
                    break;
                }
            }
            return true;
        }
    }
}
