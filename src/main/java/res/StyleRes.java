package res;

import com.pelmelia.app.R;

/** The app's styles under the names the screens use. */
public final class StyleRes {
    public static final int member_card_dialog = R.style.MemberCardDialog;

    private StyleRes() {
    }
}
