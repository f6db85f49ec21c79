package com.ixvovo.mmrmbase.helper;

import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmbase.model.local.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's button configuration (asset Buttons.json.txt): the home's main buttons and navigation
 * bar, and the side menu.
 */
public class ButtonHelper {
    private Home home = new Home();
    private SideMenu side_menu = new SideMenu();

    public Home getHome() {
        return home;
    }

    public SideMenu getSideMenu() {
        return side_menu;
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
}
