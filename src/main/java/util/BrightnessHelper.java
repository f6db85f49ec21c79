package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/** Small helpers the screens share: JSON lists and the status bar's icon colour. */
public class BrightnessHelper {

    /** Parses a JSON array into a list of the given type. */
    public static <T> List<T> parseJsonList(String json, Class<T> type) {
        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(element, type));
        }
        return list;
    }

    public static <T> List<T> parseList(String json, Class<T> type) {
        return parseJsonList(json, type);
    }

    /** Dark status bar icons, for a light status bar background. */
    public static void setLightStatusBar(Context context) {
        View decor = ((Activity) context).getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Light status bar icons, for a dark status bar background. */
    public static void setDarkStatusBar(Context context) {
        View decor = ((Activity) context).getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** True when there is no context, or its activity is finishing or destroyed. */
    public static boolean isInvalidContext(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    /** Opens the web page in the device's browser; the title names the page for the reader. */
    public static void webviewJumpTo(Context context, String url, String title) {
        if (isInvalidContext(context)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (title != null && !title.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }
        context.startActivity(intent);
    }

    /** The app's JSON asset of that name read into the type, or null when it can't be read. */
    public static <T> T loadJsonAsset(Context context, String name, Class<T> type) {
        try (java.io.InputStream in = context.getAssets().open(name)) {
            return new Gson().fromJson(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8), type);
        } catch (java.io.IOException | com.google.gson.JsonParseException e) {
            return null;
        }
    }

    /** The object stored under the key, as readObject. */
    public static <T> T getObject(Context context, String key, Class<T> type) {
        return readObject(context, key, type);
    }

    /** The object stored as JSON under the key in the app's settings, or null when none is. */
    public static <T> T readObject(Context context, String key, Class<T> type) {
        String json = context.getSharedPreferences("mmrm_local_config", Context.MODE_PRIVATE).getString(key, null);
        return json == null ? null : new Gson().fromJson(json, type);
    }

    /**
     * Sets the window's screen brightness, 0 to 255; a negative level gives the brightness back to
     * the system setting.
     */
    public static void setBrightness(Activity activity, int level) {
        android.view.WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = level < 0 ? android.view.WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : level / 255f;
        activity.getWindow().setAttributes(params);
    }

    /** Shows the HTML text in the web view. */
    public static void loadHtmlContent(Context context, android.webkit.WebView webView, String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /** Shows the HTML text in the web view and tells the callback when the page starts and is loaded. */
    public static void loadContent(Context context, android.webkit.WebView webView, String html, webcontent.BrightnessCallback callback) {
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                callback.onFinish();
            }
        });
        callback.onStart();
        loadHtmlContent(context, webView, html);
    }

    /** Lays the window out under a transparent status bar, for a page that opens with an image. */
    public static void setupWindow(Context context) {
        android.view.Window window = ((Activity) context).getWindow();
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Keeps the header's own bar below the status bar: its top padding becomes the bar's height. */
    public static void setupHeader(Activity activity, View header) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id != 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        header.setPadding(header.getPaddingLeft(), height, header.getPaddingRight(), header.getPaddingBottom());
    }

    /** Opens the dialer with this number. */
    public static void callPhone(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Parses the JSON asset into the type; null when the asset cannot be read. */
    public static Object loadJsonFromAsset(Context context, String assetName, Class<?> type) {
        try (java.io.InputStream in = context.getAssets().open(assetName)) {
            return new Gson().fromJson(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8), type);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** The text with each occurrence of the part shown in the colour. */
    public static CharSequence highlightText(int color, String part, String text) {
        android.text.SpannableString spannable = new android.text.SpannableString(text);
        if (!part.isEmpty()) {
            for (int start = text.indexOf(part); start >= 0; start = text.indexOf(part, start + part.length())) {
                spannable.setSpan(new android.text.style.ForegroundColorSpan(color), start, start + part.length(),
                        android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
