package com.ixvovo.mmrmbase.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The mission module's service for other modules (route /mission/MissionProvider): drops its
 * cached missions, milestones and tasks.
 */
public interface BaseMissionProvider extends IProvider {
    void clearMissionInfoCache();

    void clearMilestoneInfoCache();

    void clearTaskInfoCache();
}
