package com.ixvovo.mmrmmission.view;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The mission list where the config shows categories. The server's missions carry no category,
 * so it lists them like MissionListFragment.
 */
@Route(path = "/mission/MissionWithCategoryListFragment")
public class MissionWithCategoryListFragment extends MissionListFragment {
}
