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

    /** Opens the detail of one mission. */
    public abstract void openMissionDetail(Context context, int missionId);

    /** Opens the mission list on its tab of all missions. */
    public abstract void openMissionList(Context context);

    /** Opens the mission list on the member's missions, after sign-in. */
    public abstract void openMyMission(Context context);

    /** Opens the mission list on the member's achievements, after sign-in. */
    public abstract void openMyAchievement(Context context);

    /** The tasks of the ids. */
    public abstract void searchTask(Context context, List<Integer> taskIdList, boolean isFullInfo, MissionTaskCallback callback);

    /** The task of a third party's task id. */
    public abstract void searchThirdPartyTask(Context context, String thirdPartyTaskId, boolean isFullInfo, MissionTaskCallback callback);

    /** Reports a third-party mission's progress for the member: completedCount of totalCount. */
    public abstract void thirdPartyMissionComplete(Context context, String thirdPartyMissionId, String thirdPartyUserId,
                                                   int completedCount, int totalCount, MissionTaskCallback callback);
}
