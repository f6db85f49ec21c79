package com.ixvovo.mmrmbase.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/** Loads images from a url into image views with Glide. */
public class ImageHelper {

    /**
     * Loads the url cropped to a circle, showing placeholderResId while it loads and errorResId
     * when it cannot be had; skipCache loads it afresh rather than from Glide's caches.
     */
    public static void loadRoundImage(Context context, ImageView imageView, String url, boolean skipCache,
                                      int placeholderResId, int errorResId) {
        RequestBuilder<?> request = Glide.with(context).load(url).circleCrop()
                .placeholder(placeholderResId).error(errorResId);
        if (skipCache) {
            request = request.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        request.into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /** Shows placeholderResId while the url loads and errorResId when it cannot be had. */
    public static void loadImage(Context context, ImageView imageView, String url, int placeholderResId, int errorResId) {
        Glide.with(context).load(url).placeholder(placeholderResId).error(errorResId).into(imageView);
    }

    /** Loads the url with its corners on the given side rounded. */
    public static void loadImageWithCorner(Context context, ImageView imageView, String url,
                                           RoundedCornersTransformation.CornerType cornerType) {
        int radius = Math.round(8 * context.getResources().getDisplayMetrics().density);
        Glide.with(context).load(url).transform(new RoundedCornersTransformation(radius, 0, cornerType)).into(imageView);
    }

    public static void loadRoundImage(Context context, ImageView imageView, String url, boolean skipCache) {
        RequestBuilder<?> request = Glide.with(context).load(url).circleCrop();
        if (skipCache) {
            request = request.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        request.into(imageView);
    }

    /**
     * Hands a map pin to the listener: the url's image at width x height dp (its own size when
     * these are 0), or the placeholder drawable when there is no url or it cannot be had.
     */
    public static void loadStoreMapPinBitmap(Context context, String url, int width, int height,
                                             int placeholderResId, BitmapLoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            listener.onComplete(BitmapFactory.decodeResource(context.getResources(), placeholderResId));
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().load(url);
        if (width > 0 && height > 0) {
            request = request.override(Math.round(width * density), Math.round(height * density));
        }
        request.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                listener.onComplete(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.onComplete(BitmapFactory.decodeResource(context.getResources(), placeholderResId));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /** Hands the url's image to the listener once loaded; nothing when there is no url or it cannot be had. */
    public static void loadImageBitmap(Context context, String url, BitmapLoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                listener.onComplete(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    public interface BitmapLoadListener {
        void onComplete(Bitmap bitmap);
    }
}
