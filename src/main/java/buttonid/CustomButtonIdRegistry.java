package buttonid;

import java.util.ArrayList;
import java.util.List;

/** The app's custom button ids for pages without a button id enum of their own. */
public class CustomButtonIdRegistry {
    private static final List<Integer> CUSTOM_IDS = new ArrayList<>();

    public static void addCustomButtonId(int id) {
        if (!CUSTOM_IDS.contains(id)) {
            CUSTOM_IDS.add(id);
        }
    }

    public static boolean isCustomButtonId(int id) {
        return CUSTOM_IDS.contains(id);
    }
}
