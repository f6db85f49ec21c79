package com.ixvovo.mmrmbrand.buttonid;

import com.ixvovo.mmrmbase.buttonid.CustomButtonIds;

import java.util.ArrayList;
import java.util.List;

/**
 * The button ids the brand home's main buttons support: 0 follows the button's link block. Ids the app registers with addCustomButtonId are
 * handed to the app's ButtonIdInterceptor.
 */
public enum BrandHomeMainButtonIdEnum {
    LINK(0);

    private static final CustomButtonIds CUSTOM_IDS = new CustomButtonIds();

    private final int id;

    BrandHomeMainButtonIdEnum(int id) {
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
        for (BrandHomeMainButtonIdEnum value : values()) {
            ids.add(value.id);
        }
        return CUSTOM_IDS.after(ids);
    }
}
