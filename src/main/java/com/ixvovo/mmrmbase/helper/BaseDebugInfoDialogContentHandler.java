package com.ixvovo.mmrmbase.helper;

import android.content.Context;
import android.view.View;

import java.util.List;

import bottomsheet.ApiListener;

/**
 * What the debug dialog (BaseActivity.showDebugInfoDialog) shows: the app's info lines and its
 * test rows. getInstance() is the app's helper.DebugDialogContentHandler, found by name.
 */
public abstract class BaseDebugInfoDialogContentHandler {
    private static BaseDebugInfoDialogContentHandler instance;

    public static synchronized BaseDebugInfoDialogContentHandler getInstance() {
        if (instance == null) {
            instance = (BaseDebugInfoDialogContentHandler) ReflectHandlers.create("DebugDialogContentHandler");
        }
        return instance;
    }

    public abstract List<String> getDebugInfoList();

    /** The rows of the bottom sheet, each made with apiListener.createItem. */
    public abstract List<View> getBottomSheetViewList(Context context, ApiListener apiListener);
}
