/*
 * Supplies one lazily created shared instance that maps fixed string keys for mission screens to
 * resource ids through the resourceId method inherited from BaseResourceIds.
 */
package app.mission;

import app.resources.BaseResourceIds;

public class MissionResourceIds extends BaseResourceIds {
    private static MissionResourceIds instance = null;
    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private MissionResourceIds() {
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check, made while
     * holding the class lock, stops two threads that both saw null from each creating an instance.
     */
    public static MissionResourceIds getInstance() {
        if (instance == null) {
            synchronized(MissionResourceIds.class) {
                if (instance == null) {
                    instance = new MissionResourceIds();
                }
            }
        }
        return instance;
    }

    public Integer missionDetailProgressOverview() {
        return resourceId("missiondetail_b_missionprogressoverview");
    }

    public Integer missionMilestoneDetailFinished() {
        return resourceId("missionmilestonedetail_finished");
    }

    public Integer missionMilestoneDetailInProgress() {
        return resourceId("missionmilestonedetail_inprogress");
    }

    public Integer missionMilestoneDetailLocked() {
        return resourceId("missionmilestonedetail_locked");
    }

    public Integer missionMilestoneDetailStatusLocked() {
        return resourceId("missionmilestonedetail_statuslocked");
    }

    public Integer missionMilestoneDetailTitle() {
        return resourceId("missionmilestonedetail_title");
    }

    public Integer missionProgressFormat() {
        return resourceId("g_mission_progressformat");
    }

    public Integer missionProgressOverviewFinished() {
        return resourceId("missionprogressoverview_finished");
    }

    /**
     * The key is passed exactly as written and must match the resource name exactly; the getter's
     * name plays no part in the lookup.
     */
    public Integer missionProgressOverviewInProgress() {
        return resourceId("missionprogressoverview_inporgress");
    }

    public Integer missionProgressOverviewLocked() {
        return resourceId("missionprogressoverview_locked");
    }

    public Integer missionProgressOverviewTitle() {
        return resourceId("missionprogressoverview_title");
    }
}
