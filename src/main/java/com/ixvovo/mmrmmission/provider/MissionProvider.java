package com.ixvovo.mmrmmission.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.provider.BaseMissionProvider;
import com.ixvovo.mmrmmission.helper.MilestoneInformationHelper;
import com.ixvovo.mmrmmission.helper.MissionInformationHelper;
import com.ixvovo.mmrmmission.helper.TaskInformationHelper;

/**
 * The mission module's provider: clears the caches of the mission, milestone and task helpers.
 * It keeps no state of its own (ARouter hands out one instance).
 */
@Route(path = "/mission/MissionProvider")
public class MissionProvider implements BaseMissionProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public void clearMissionInfoCache() {
        MissionInformationHelper.getInstance().clearCache();
    }

    @Override
    public void clearMilestoneInfoCache() {
        MilestoneInformationHelper.getInstance().clearCache();
    }

    @Override
    public void clearTaskInfoCache() {
        TaskInformationHelper.getInstance().clearCache();
    }
}
