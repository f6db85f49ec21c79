package com.ixvovo.mmrmbase.helper;

import android.content.Context;

/** What the point module does for other modules; the app's CustomPointReflectHandler implements it. */
public abstract class BasePointReflectHelper {

    public abstract void openMyPointPage(Context context, OnOpenMyPointPageListener listener);

    /** Told once the my-point page has opened. */
    public interface OnOpenMyPointPageListener {
        void onOpen();
    }
}
