package res;

import com.pelmelia.app.R;

/** The backgrounds of the app's own form rows under the names the code uses. */
public final class ItemRes {
    public static final int invoice_carrier = R.drawable.item_background;

    private ItemRes() {
    }
}
