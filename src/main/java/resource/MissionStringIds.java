/*
 * Holds the mission module's route string resource ids for the detail, list and provider routes;
 * the private constructor blocks instances.
 */
package resource;

import com.pelmelia.app.R;

/** The mission module's route strings. */
public final class MissionStringIds {
    public static final int route_mission_detail = R.string.route_mission_detail;
    public static final int route_mission_list = R.string.route_mission_list;
    public static final int route_mission_provider = R.string.route_mission_provider;

    private MissionStringIds() {
    }
}
