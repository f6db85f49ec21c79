package datetime;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** The date formats the server's answers use (the shop's order times: util.PriceUtil.getDateFormat). */
public final class DateFormatHelper {

    private DateFormatHelper() {
    }

    /** The server's date and time, such as 2024-05-18 09:30:00. */
    public static DateFormat getServerDateFormat(Context context) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    /** The date and time of a card payment, in the server's format. */
    public static DateFormat getDateFormat(Context context) {
        return getServerDateFormat(context);
    }
}
