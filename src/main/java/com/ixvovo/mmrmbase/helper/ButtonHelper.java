/*
 * Holds the button configuration as snake_case fields named after its source keys, with one small
 * nested holder per screen that lists its ButtonBean entries. Every field starts as an empty list
 * or holder, so a section left out of the source reads as empty rather than null when the object
 * is built through its constructor.
 */
package com.ixvovo.mmrmbase.helper;

import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmbase.model.local.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's button configuration (asset Buttons.json.txt): the home's main buttons and navigation
 * bar, the side menu, the brand home's main buttons and the store detail's buttons.
 */
public class ButtonHelper {
    private Home home = new Home();
    private SideMenu side_menu = new SideMenu();
    private BrandHome brand_home = new BrandHome();
    private StoreDetail store_detail = new StoreDetail();
    private PointDetail point_detail = new PointDetail();

    /** The point detail's bottom buttons. */
    public PointDetail getPointDetail() {
        // Unlike the other getters, this one replaces a null field with a fresh empty PointDetail.
        // The replacement is not stored back, so each such call returns a new object.
        return point_detail == null ? new PointDetail() : point_detail;
    }

    public static class PointDetail {
        private List<ButtonBean> bottom_button = new ArrayList<>();

        public List<ButtonBean> getBottom_button() {
            return bottom_button == null ? new ArrayList<>() : bottom_button;
        }
    }

    /**
     * The Home, SideMenu, BrandHome and StoreDetail getters return the field as stored, with no
     * null replacement.
     */
    public Home getHome() {
        return home;
    }

    public SideMenu getSideMenu() {
        return side_menu;
    }

    public BrandHome getBrandHome() {
        return brand_home;
    }

    public StoreDetail getStoreDetail() {
        return store_detail;
    }

    public static class Home {
        private List<ButtonBean> main_button = new ArrayList<>();
        private NavigationBar navigation_bar = new NavigationBar();

        public List<ButtonBean> getMain_button() {
            return main_button;
        }

        public NavigationBar getNavigation_bar() {
            return navigation_bar;
        }
    }

    public static class SideMenu {
        private List<ButtonBean> main_button = new ArrayList<>();

        public List<ButtonBean> getMain_button() {
            return main_button;
        }
    }

    public static class BrandHome {
        private List<ButtonBean> main_button = new ArrayList<>();

        public List<ButtonBean> getMain_button() {
            return main_button;
        }
    }

    /** The store detail's bottom buttons. */
    public static class StoreDetail {
        private List<ButtonBean> main_button = new ArrayList<>();

        public List<ButtonBean> getMain_button() {
            return main_button;
        }
    }
}
