/*
 * Registers, at app creation, a listener that clears the mission, milestone and task caches held
 * by the mission provider each time it fires, then resets the mission API instance.
 */
package com.ixvovo.mmrmmission.helper;

import config.AppConfigHolder;
import resource.MissionStringIds;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.helper.BaseAppCreateObserver;
import com.ixvovo.mmrmbase.provider.BaseMissionProvider;
import com.ixvovo.mmrmmission.network.MissionAPI;

public class MissionAppCreateObserver extends BaseAppCreateObserver {
    @Override
    public void onAppCreate() {
        AppConfigHolder.getInstance().addAppCreateListener(name -> {
            BaseMissionProvider baseMissionProvider = (BaseMissionProvider)
                    ARouter
                            .getInstance()
                            .build(AppConfigHolder.getInstance().getConfig().getString(MissionStringIds.route_mission_provider))
                            .navigation();

            // The provider is found through a route read from config, and the null check skips
            // clearing if navigation returns nothing. The API reset runs either way.
            if(baseMissionProvider != null){
                baseMissionProvider.clearMissionInfoCache();
                baseMissionProvider.clearMilestoneInfoCache();
                baseMissionProvider.clearTaskInfoCache();
            }

            MissionAPI.getInstance().resetInstance();
        });
    }
}
