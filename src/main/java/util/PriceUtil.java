package util;

import android.content.Context;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The shop's date and price formats: order and cart times travel as "yyyy/MM/dd HH:mm" text (a
 * longer time with seconds parses too), prices and amounts as whole-number text.
 */
public class PriceUtil {

    public static DateFormat getDateFormat(Context context) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US);
    }

    /** An empty or non-numeric price counts as 0; "120" gives 120, "120.0" gives 120. */
    public static int parsePrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(price.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int parseAmount(String amount) {
        return parsePrice(amount);
    }
}
