/*
 * Finds shown views by their exact text, walking the view tree depth first with each parent before
 * its children, and acts on them as a person would: tap climbs from the found text to the nearest
 * view with a click listener, type fills the first EditText under the label's parent, texts lists
 * every shown text in tree order, and open builds the activity an explicit intent names. Searches
 * skip hidden views and everything under them, so only what is on screen counts.
 */
package com.pelmelia.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** Finds what a person would tap on a screen. */
final class Screens {
    private Screens() {
    }

    /** Clicks the nearest clickable view holding the shown text. */
    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the nearest clickable view holding the text shown inside the given view. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no '" + text + "' shown");
        }
        // The text itself is often not clickable, so the walk climbs to the nearest ancestor with
        // a listener, such as the row holding it; if no ancestor has one, it stops at the window's
        // top view and clicks that.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        // The whole text must match: searching "$70" does not find a view showing "總計 $70".
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types into the field shown beside the label. */
    static void type(Activity activity, String label, String text) {
        View labelView = find(activity.getWindow().getDecorView(), label);
        if (labelView == null) {
            throw new AssertionError("no field '" + label + "' shown");
        }
        // Only the label's parent is searched, so the field must sit beside the label or under one
        // of its siblings.
        field((View) labelView.getParent()).setText(text);
    }

    private static EditText field(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = field(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts the screen an intent names, as the system would. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /** The texts shown under a view. */
    static java.util.List<String> texts(View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, java.util.List<String> out) {
        if (!v.isShown()) {
            return;
        }
        // Each parent's text is added before its children's, the order a caller relies on when it
        // reads a value a fixed number of entries after its label.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
