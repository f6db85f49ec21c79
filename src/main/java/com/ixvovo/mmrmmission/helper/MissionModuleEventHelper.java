package com.ixvovo.mmrmmission.helper;

import com.ixvovo.mmrmmission.model.local.MissionDetailData;

import timber.log.Timber;

/**
 * The mission module's analytics events. Analytics is not rebuilt; each event is logged.
 */
public class MissionModuleEventHelper {
    private static final MissionModuleEventHelper INSTANCE = new MissionModuleEventHelper();

    public static MissionModuleEventHelper getInstance() {
        return INSTANCE;
    }

    public void missionClickDetailInformation(MissionDetailData missionDetail) {
        Timber.d("event: mission_click_detail_information %d", missionDetail.getMissionId());
    }
}
