package com.ixvovo.mmrmhome.buttonid;

import com.ixvovo.mmrmbase.buttonid.CustomButtonIds;

import java.util.ArrayList;
import java.util.List;

/**
 * The button ids the home's drawer supports: 0 follows the item's link block. Ids the app registers with addCustomButtonId are
 * handed to the app's ButtonIdInterceptor.
 */
public enum DrawerButtonIdEnum {
    LINK(0),
    MEMBER_CARD(1),
    POINT_DETAIL(3),
    FAQ(4),
    CONFIG_FEATURE(5);

    private static final CustomButtonIds CUSTOM_IDS = new CustomButtonIds();

    private final int id;

    DrawerButtonIdEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static void addCustomButtonId(int id) {
        CUSTOM_IDS.add(id);
    }

    public static boolean isCustomButtonId(int id) {
        return CUSTOM_IDS.contains(id);
    }

    /** The built-in ids followed by the registered custom ones. */
    public static List<Integer> getButtonIdList() {
        List<Integer> ids = new ArrayList<>();
        for (DrawerButtonIdEnum value : values()) {
            ids.add(value.id);
        }
        return CUSTOM_IDS.after(ids);
    }
}
