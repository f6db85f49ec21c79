package util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/** Small helpers the screens share: JSON lists and the status bar's icon colour. */
public class BrightnessHelper {

    /** Parses a JSON array into a list of the given type. */
    public static <T> List<T> parseJsonList(String json, Class<T> type) {
        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(element, type));
        }
        return list;
    }

    /** Dark status bar icons, for a light status bar background. */
    public static void setLightStatusBar(Context context) {
        View decor = ((Activity) context).getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Light status bar icons, for a dark status bar background. */
    public static void setDarkStatusBar(Context context) {
        View decor = ((Activity) context).getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
