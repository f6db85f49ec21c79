package resource;

import com.pelmelia.app.R;

/** The mission module's resource lists for its resource checker (MissionResourceChecker). */
public final class MissionResourceArrays {
    public static final int mission_string_resources = R.array.mission_string_resources;
    public static final int mission_image_resources = R.array.mission_image_resources;

    private MissionResourceArrays() {
    }
}
