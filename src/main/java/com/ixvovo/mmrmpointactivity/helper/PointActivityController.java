package com.ixvovo.mmrmpointactivity.helper;

/** State shared by the point activity screens. */
public final class PointActivityController {

    /** Set after a redemption; the list reloads on its next resume and clears it. */
    public static boolean POINT_ACTIVITY_LIST_REFRESH = false;

    private PointActivityController() {
    }
}
