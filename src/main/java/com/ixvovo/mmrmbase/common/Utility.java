package com.ixvovo.mmrmbase.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.pelmelia.app.R;

import com.ixvovo.wmaformview.FormView;

import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import form.BaseFormItem;
import form.FormAdapter;

/** Helpers shared by every module: the device id and the request failure dialog. */
public class Utility {

    /** A random id made on first use and kept on the device. */
    public static String getUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mmrm_device", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /** Shows a failed request's message; retry says whether trying again may help. */
    public static void showRequestFailureDialog(Context context, boolean retry, String errorMsg) {
        new AlertDialog.Builder(context)
                .setMessage(errorMsg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** As above; listener runs when the dialog's button is pressed. */
    public static void showRequestFailureDialog(Context context, boolean retry, String errorMsg, View.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(errorMsg)
                .setPositiveButton(android.R.string.ok, listener == null ? null
                        : (dialog, which) -> listener.onClick(((AlertDialog) dialog).getButton(which)))
                .show();
    }

    /** A dialog of a title, a message and the form items as its rows; the caller dismisses it. */
    public static AlertDialog showFormDialog(Context context, String title, String message, List<? extends BaseFormItem> items) {
        FormAdapter adapter = new FormAdapter();
        for (BaseFormItem item : items) {
            adapter.addItem(item);
        }
        FormView formView = new FormView(context);
        formView.setAdapter(adapter);
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(formView)
                .show();
    }

    /**
     * A server time ("yyyy-MM-dd HH:mm:ss", or with slashes) in the given display format; an
     * empty or unreadable time is returned as it came.
     */
    public static String getDisplayDateFromResponse(Context context, String datetime, java.text.DateFormat format) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss"}) {
            try {
                return format.format(new java.text.SimpleDateFormat(pattern, java.util.Locale.US).parse(datetime));
            } catch (java.text.ParseException | NullPointerException e) {
                // tries the next pattern
            }
        }
        return datetime == null ? "" : datetime;
    }

    /** Whether both times fall in the same month of the same year. */
    public static boolean isSameMonth(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) && first.get(Calendar.MONTH) == second.get(Calendar.MONTH);
    }

    /** A message with an OK button; the listener, if any, runs when OK is tapped. */
    /** Lets the window's content keep clear of the system bars (status and navigation bar). */
    public static void applySystemWindowFits(android.view.Window window) {
        if (window != null) {
            androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, true);
        }
    }

    public static void showCommonDialog(Context context, String message, View.OnClickListener listener) {
        showCommonDialog(context, null, message, listener);
    }

    public static void showCommonDialog(Context context, String title, String message, View.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                })
                .show();
    }

    /** As above, with the button's text given. */
    public static void showCommonDialog(Context context, String title, String message, String buttonText, View.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, (dialog, which) -> {
                    if (listener != null) {
                        listener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                })
                .show();
    }

    /** A message with two buttons, each with its own text and listener. */
    public static void showTwoButtonCommonDialog(Context context, String title, String message,
                                                 String leftText, View.OnClickListener leftListener,
                                                 String rightText, View.OnClickListener rightListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(leftText, (dialog, which) -> {
                    if (leftListener != null) {
                        leftListener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                })
                .setPositiveButton(rightText, (dialog, which) -> {
                    if (rightListener != null) {
                        rightListener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                })
                .show();
    }

    /** A message with an OK button (its text and listener) and a cancel button that only closes. */
    public static void showTwoButtonCommonDialog(Context context, String message, String okText,
                                                 View.OnClickListener okListener, String cancelText) {
        showTwoButtonCommonDialog(context, null, message, cancelText, null, okText, okListener);
    }

    /** A message with an OK button (its text and listener) and a cancel button that only closes. */
    public static void showTwoButtonCommonDialog(Context context, String message, String okText,
                                                 View.OnClickListener okListener) {
        showTwoButtonCommonDialog(context, message, okText, okListener, context.getString(R.string.g_cancel));
    }

    /** As above; cancelable says whether back or a tap outside closes the dialog. */
    public static void showTwoButtonCommonDialog(Context context, String title, String message, boolean cancelable,
                                                 String leftText, View.OnClickListener leftListener,
                                                 String rightText, View.OnClickListener rightListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setNegativeButton(leftText, leftListener == null ? null
                        : (dialog, which) -> leftListener.onClick(((AlertDialog) dialog).getButton(which)))
                .setPositiveButton(rightText, rightListener == null ? null
                        : (dialog, which) -> rightListener.onClick(((AlertDialog) dialog).getButton(which)))
                .show();
    }

    /** The buttons of a dialog with a text field: the confirm button gets the typed text. */
    public interface EditTextCommonDialogClickListener {
        void onPositiveClick(String text);

        void onNegativeCLick();
    }

    /**
     * A dialog with a message and a text field (hint, starting text, and an InputType or -1 for
     * plain text), not cancelable, so one of its two buttons answers.
     */
    public static void showEditTextCommonDialog(Context context, String title, String message, String hint,
                                                String text, int inputType, String confirmText, String cancelText,
                                                EditTextCommonDialogClickListener listener) {
        android.widget.EditText editText = new android.widget.EditText(context);
        editText.setHint(hint);
        editText.setText(text);
        if (inputType != -1) {
            editText.setInputType(inputType);
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(editText)
                .setCancelable(false)
                .setPositiveButton(confirmText, (dialog, which) -> listener.onPositiveClick(editText.getText().toString()))
                .setNegativeButton(cancelText, (dialog, which) -> listener.onNegativeCLick())
                .show();
    }

    /** Like the full form, with an empty field and the app's OK and cancel buttons. */
    public static void showEditTextCommonDialog(Context context, String title, String message, String hint,
                                                int inputType, EditTextCommonDialogClickListener listener) {
        showEditTextCommonDialog(context, title, message, hint, "", inputType,
                context.getString(R.string.g_ok), context.getString(R.string.g_cancel), listener);
    }

    /** The message of the form's first item that is not filled in right, or "" when all are. */
    public static String getFormEmptyErrorMessage(FormAdapter adapter) {
        String message = adapter.getFirstErrorMsg();
        return message == null ? "" : message;
    }

    /** The message for a required item left empty. */
    public static String getItemEmptyErrorText(Context context, String title) {
        return context.getString(R.string.g_e_formempty, title);
    }

    /**
     * Whether a company's tax id (8 digits) passes its check: the digits times 1,2,1,2,1,2,4,1,
     * each product's digits summed, give a multiple of 10 (or, when the 7th digit is 7, the sum
     * plus one does).
     */
    public static boolean isValidCompanyId(String companyId) {
        if (companyId == null || !companyId.matches("\\d{8}")) {
            return false;
        }
        int[] weights = {1, 2, 1, 2, 1, 2, 4, 1};
        int sum = 0;
        for (int i = 0; i < 8; i++) {
            int product = (companyId.charAt(i) - '0') * weights[i];
            sum += product / 10 + product % 10;
        }
        return sum % 10 == 0 || (companyId.charAt(6) == '7' && (sum + 1) % 10 == 0);
    }

    public static String getItemEmptyErrorText(Context context, int titleResId) {
        return getItemEmptyErrorText(context, context.getString(titleResId));
    }

    /** The message for terms that must be read and agreed to. */
    public static String getTermUncheckErrorText(Context context, String title) {
        return context.getString(R.string.g_e_formtermuncheck, title);
    }

    /**
     * Tells why a refused permission is needed and offers the app's system settings page, where
     * the member can allow it.
     */
    public static void showPermissionIntentDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.permission_settings, (dialog, which) -> context.startActivity(
                        new android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                android.net.Uri.fromParts("package", context.getPackageName(), null))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id != 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** A one-column picker with the title; the listener hears the chosen row. */
    public static picker.PickerView getBasePickerView(Context context, String title, pickerlistener.PickerSelectListener listener) {
        return new picker.PickerView(context, title, listener);
    }

    /** The dates shown and sent by the shop (yyyy/MM/dd). */
    public static final java.text.DateFormat DISPLAY_DATE_FORMAT = new java.text.SimpleDateFormat("yyyy/MM/dd", java.util.Locale.US);

    /** Whether both calendars fall on the same day of the same year. */
    public static boolean isSameDay(java.util.Calendar first, java.util.Calendar second) {
        return first.get(java.util.Calendar.YEAR) == second.get(java.util.Calendar.YEAR)
                && first.get(java.util.Calendar.DAY_OF_YEAR) == second.get(java.util.Calendar.DAY_OF_YEAR);
    }

    /** The number with thousands separators, e.g. 12345 gives "12,345". */
    public static String getThousandFormat(int number) {
        return java.text.NumberFormat.getIntegerInstance(java.util.Locale.US).format(number);
    }

    /** The colour with its alpha set to the fraction given (0 transparent, 1 opaque). */
    /** Whether the id names one of the app's images (a drawable or mipmap resource). */
    public static boolean checkResourceImageExist(Context context, int resId) {
        try {
            String type = context.getResources().getResourceTypeName(resId);
            return "drawable".equals(type) || "mipmap".equals(type);
        } catch (android.content.res.Resources.NotFoundException e) {
            return false;
        }
    }

    /** A clear divider of the given size in pixels, the space a LinearLayout leaves between its rows. */
    public static android.graphics.drawable.Drawable generateDividerDrawable(Context context, int width, int height) {
        android.graphics.drawable.GradientDrawable divider = new android.graphics.drawable.GradientDrawable();
        divider.setColor(android.graphics.Color.TRANSPARENT);
        divider.setSize(width, height);
        return divider;
    }

    public static int adjustAlpha(int color, float factor) {
        return android.graphics.Color.argb(Math.round(255 * factor), android.graphics.Color.red(color),
                android.graphics.Color.green(color), android.graphics.Color.blue(color));
    }
}
