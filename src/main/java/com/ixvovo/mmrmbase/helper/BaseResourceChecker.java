package com.ixvovo.mmrmbase.helper;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Checks at the app's start that a module finds the resources it names: each string id of its ids
 * table (getStringResourceFields), each string and image named in its resource arrays (0: none).
 * A string whose name passes stringResourceCheckRule must also have a text. Each problem is
 * logged under the module's tag, and check returns them.
 */
public abstract class BaseResourceChecker {

    protected abstract String getTag();

    protected abstract Field[] getStringResourceFields();

    protected abstract int getStringResourceArrayId();

    protected abstract int getImageResourceArrayId();

    protected abstract boolean stringResourceCheckRule(String key);

    public List<String> check(Context context) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        List<String> problems = new ArrayList<>();
        for (Field field : getStringResourceFields()) {
            try {
                int id = field.getInt(null);
                checkString(resources, id, resources.getResourceEntryName(id), problems);
            } catch (IllegalAccessException | IllegalArgumentException | Resources.NotFoundException e) {
                problems.add("no string for " + field.getName());
            }
        }
        for (String name : names(resources, getStringResourceArrayId())) {
            int id = resources.getIdentifier(name, "string", packageName);
            if (id == 0) {
                problems.add("no string " + name);
            } else {
                checkString(resources, id, name, problems);
            }
        }
        for (String name : names(resources, getImageResourceArrayId())) {
            if (resources.getIdentifier(name, "drawable", packageName) == 0
                    && resources.getIdentifier(name, "mipmap", packageName) == 0) {
                problems.add("no image " + name);
            }
        }
        for (String problem : problems) {
            Timber.tag(getTag()).w(problem);
        }
        return problems;
    }

    private void checkString(Resources resources, int id, String name, List<String> problems) {
        if (stringResourceCheckRule(name) && TextUtils.isEmpty(resources.getString(id))) {
            problems.add("empty string " + name);
        }
    }

    private static String[] names(Resources resources, int arrayId) {
        return arrayId == 0 ? new String[0] : resources.getStringArray(arrayId);
    }
}
