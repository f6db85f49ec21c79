package androidx.core.content;

import android.content.Context;

/**
 * ContextCompat under its shortened name, handed on to the library: c = getColor, a =
 * checkSelfPermission.
 */
public final class a_2 {

    private a_2() {
    }

    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int c(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
