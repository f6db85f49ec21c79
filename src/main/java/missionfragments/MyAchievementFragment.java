/*
 * Keeps from the base mission list only missions whose status is exactly "finished"; comparing
 * from the constant makes a null status count as not shown.
 */
package missionfragments;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationBean;
import com.ixvovo.mmrmmission.view.MyMissionListFragment;

/**
 * The signed-in member's achievements: the missions the member has finished.
 */
@Route(path = "/mission/MyAchievementFragment")
public class MyAchievementFragment extends MyMissionListFragment {

    @Override
    protected boolean isShown(MyMissionInformationBean myMission) {
        return "finished".equals(myMission.getStatus());
    }
}
