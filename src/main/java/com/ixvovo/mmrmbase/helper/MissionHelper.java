package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.MissionTaskCallback;

import java.util.List;

/**
 * What the mission module does for other modules. getInstance() is the mission module's
 * com.ixvovo.mmrmmission.helper.MissionHandler, found by name, so that modules need not depend on
 * each other.
 */
public abstract class MissionHelper {
    private static MissionHelper instance;

    public static synchronized MissionHelper getInstance() {
        if (instance == null) {
            try {
                instance = (MissionHelper) Class.forName("com.ixvovo.mmrmmission.helper.MissionHandler")
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("the mission module is missing", e);
            }
        }
        return instance;
    }

    /** The tasks of a type (such as "referee"), with their full information when isFullInfo. */
    public abstract void searchTask(Context context, String taskType, boolean isFullInfo, MissionTaskCallback<List> callback);
}
