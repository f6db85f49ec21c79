/*
 * Reads the whole Area.json.txt asset as UTF-8 and parses it into CityBean objects. Nothing is
 * cached, so each call reads and parses the file again.
 */
package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.model.local.CityBean;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import util.BrightnessHelper;

/** The cities and their districts, read from the asset Area.json.txt. */
public class AreaHelper {
    private final Context context;

    public AreaHelper(Context context) {
        this.context = context;
    }

    public List<CityBean> getCityBeanList() {
        try (InputStream in = context.getAssets().open("Area.json.txt")) {
            return BrightnessHelper.parseJsonList(new String(in.readAllBytes(), StandardCharsets.UTF_8), CityBean.class);
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception, so callers have no
            // IOException to handle.
            throw new IllegalStateException("missing asset Area.json.txt", e);
        }
    }
}
