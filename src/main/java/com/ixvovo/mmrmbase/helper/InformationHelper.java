package com.ixvovo.mmrmbase.helper;

import com.ixvovo.mmrmbase.model.local.InformationModel;
import com.ixvovo.mmrmbase.model.local.MemberHomeInformationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's information configuration (asset Information.json.txt): the home's top information
 * bar items, the items left of the ad and the member home header's items.
 */
public class InformationHelper {
    private Home home = new Home();
    private MemberHomeInformationBean member_home = new MemberHomeInformationBean();

    public Home getHome() {
        return home;
    }

    /** The member home header's items. */
    public MemberHomeInformationBean getMember_home() {
        return member_home;
    }

    public static class Home {
        private List<InformationModel> top = new ArrayList<>();
        private List<InformationModel> left = new ArrayList<>();

        public List<InformationModel> getTop() {
            return top;
        }

        public List<InformationModel> getLeft() {
            return left;
        }
    }
}
