/*
 * Reports the device's current time zone ID and whether the system sets the time zone
 * automatically.
 */
package com.ixvovo.mmrmshop.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeZoneHelper {


    /**
     * Returns the ID of the default zone that Calendar.getInstance uses, such as "Europe/London".
     */
    public static String getCurrentTimeZone() {
        Calendar c = Calendar.getInstance();
        TimeZone tz = c.getTimeZone();

        return tz.getID();
    }


    @SuppressLint("InlinedApi")
    public static boolean isTimeZoneAuto(Context context) {
        // Reads the automatic time zone setting. An unset value counts as on.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME_ZONE, 1) == 1;
    }

}
