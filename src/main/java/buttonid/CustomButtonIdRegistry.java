package buttonid;

import com.ixvovo.mmrmbase.buttonid.CustomButtonIds;

/** The app's custom button ids for pages without a button id enum of their own. */
public class CustomButtonIdRegistry {
    private static final CustomButtonIds CUSTOM_IDS = new CustomButtonIds();

    public static void addCustomButtonId(int id) {
        CUSTOM_IDS.add(id);
    }

    public static boolean isCustomButtonId(int id) {
        return CUSTOM_IDS.contains(id);
    }
}
