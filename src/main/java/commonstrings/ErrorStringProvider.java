package commonstrings;

import com.pelmelia.app.R;

/** The common texts of the app's dialogs, as string resource ids. */
public class ErrorStringProvider {
    private static final ErrorStringProvider INSTANCE = new ErrorStringProvider();

    public static ErrorStringProvider getInstance() {
        return INSTANCE;
    }

    /** The title of a dialog that asks the member something. */
    public int getDialogTitle() {
        return R.string.common_dialog_title;
    }

    /** The title of a dialog that reports a mistake. */
    public int getErrorTitle() {
        return R.string.common_error_title;
    }

    /** The button that closes a dialog. */
    public int getConfirmText() {
        return R.string.g_ok;
    }
}
