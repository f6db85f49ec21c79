package com.ixvovo.mmrmbase.helper;

import com.ixvovo.mmrmbase.model.local.InformationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's information configuration (asset Information.json.txt): the home's top information
 * bar items and the items left of the ad.
 */
public class InformationHelper {
    private Home home = new Home();

    public Home getHome() {
        return home;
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
