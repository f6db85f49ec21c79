package com.ixvovo.mmrmbase.resource;

import config.AppConfigHolder;

/** The app's resources by name, for the modules. */
public class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    /** The id of the app's colour resource of that name. */
    public int getColorResId(String name) {
        return AppConfigHolder.getInstance().getColorId(name);
    }

    public int getStringId(String name) {
        return AppConfigHolder.getInstance().getStringId(name);
    }

    public int getColorId(String name) {
        return AppConfigHolder.getInstance().getColorId(name);
    }

    public int getDrawableId(String name) {
        return AppConfigHolder.getInstance().getDrawableId(name);
    }

    public com.ixvovo.mmrmbase.helper.ButtonHelper getButtonHelper() {
        return AppConfigHolder.getInstance().getButtonHelper();
    }

    public com.ixvovo.mmrmbase.helper.SearchHelper getSearchSettings() {
        return AppConfigHolder.getInstance().getSearchConfig();
    }

    /** The local config's screen styles. */
    public com.ixvovo.mmrmbase.helper.LocalConfigHelper getStyleSettings() {
        return AppConfigHolder.getInstance().getLocalConfigHelper();
    }

    /** The point history header's text colours. */
    public HeaderColors getHeaderColors() {
        return new HeaderColors();
    }

    /** The colours of the point history header's title, amount, unit and duration. */
    public class HeaderColors {
        public int getTitleColor() {
            return getColor("individual_point_history_header_point_title");
        }

        public int getAmountColor() {
            return getColor("individual_point_history_header_point_amount");
        }

        public int getUnitColor() {
            return getColor("individual_point_history_header_point_unit");
        }

        public int getDurationColor() {
            return getColor("individual_point_history_header_point_duration");
        }
    }

    /** The colour value of the app's colour resource of that name. */
    public int getColor(String name) {
        return AppConfigHolder.getInstance().getColor(name);
    }
}
