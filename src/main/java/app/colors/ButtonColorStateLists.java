/*
 * Builds Android ColorStateList objects that switch a button's background or text color between a
 * disabled look and an enabled look. One more list switches the segmentation bar text between
 * selected and unselected. Each method pairs a two-entry state array with a two-entry color array,
 * and fetches every color at call time through AppConfigHolder's color resources, so the result
 * follows whatever theme those resources resolve to at that moment. The class keeps no fields, and
 * every call builds a fresh list.
 */
package app.colors;

import app.theme.AppConfigHolder;

import android.content.res.ColorStateList;

/**
 * ColorStateLists for buttons and the segmentation bar.
 */
public class ButtonColorStateLists {
    /**
     * Bottom button background colors.
     */
    public ColorStateList backgroundBottomButtonColors() {
        // ColorStateList picks the first spec whose conditions all match the view's current
        // states, and an empty spec matches any state, so the empty default must stay last. Trace:
        // a disabled view lacks state_enabled, so {-state_enabled} matches and index 0 is used; an
        // enabled view fails that spec and falls through to {} at index 1.
        int[][] states = {
                {-android.R.attr.state_enabled}, // disabled
                {} // default
        };
        // Colors are matched to specs by index, so this array must keep the same length and order
        // as states. The Integer getters are unboxed into the int array here.
        int[] colors = {
                AppConfigHolder.getInstance().getColorResources().commonBtnBackgroundBottomDisabledBackground(),
                AppConfigHolder.getInstance().getColorResources().commonBtnBackgroundBottomMainBackground()
        };
        // A new list is built on every call, so a list already handed to a view keeps the colors
        // that were current when it was created.
        return new ColorStateList(states, colors);
    }

    /**
     * Bottom button text colors.
     */
    public ColorStateList textBottomButtonColors() {
        int[][] states = {
                {-android.R.attr.state_enabled}, // disabled
                {} // default
        };
        int[] colors = {
                AppConfigHolder.getInstance().getColorResources().commonBtnBackgroundBottomDisabledText(),
                AppConfigHolder.getInstance().getColorResources().commonBtnBackgroundBottomMainText()
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Inside button background colors.
     */
    public ColorStateList backgroundInsideButtonColors() {
        int[][] states = {
                {-android.R.attr.state_enabled}, // disabled
                {} // default
        };
        int[] colors = {
                AppConfigHolder.getInstance().getColorResources().commonBtnBackgroundInsideDisabledBackground(),
                AppConfigHolder.getInstance().getColorResources().commonBtnBackgroundInsideMainBackground()
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Inside button text colors.
     */
    public ColorStateList textInsideButtonColors() {
        int[][] states = {
                {-android.R.attr.state_enabled}, // disabled
                {} // default
        };
        int[] colors = {
                AppConfigHolder.getInstance().getColorResources().commonBtnBackgroundInsideDisabledText(),
                AppConfigHolder.getInstance().getColorResources().commonBtnBackgroundInsideMainText()
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Bottom filled button background colors.
     */
    public ColorStateList foregroundBottomFilledButtonColors() {
        int[][] states = {
                {-android.R.attr.state_enabled}, // disabled
                {} // default
        };
        // The foreground filled keys follow the same split as the background ones: the disabled
        // variant goes at index 0 and the main variant at index 1.
        int[] colors = {
                AppConfigHolder.getInstance().getColorResources().commonBtnForegroundBottomFilledDisabledBackground(),
                AppConfigHolder.getInstance().getColorResources().commonBtnForegroundBottomFilledMainBackground()
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Bottom filled button text colors.
     */
    public ColorStateList foregroundBottomFilledTextColors() {
        int[][] states = {
                {-android.R.attr.state_enabled}, // disabled
                {} // default
        };
        int[] colors = {
                AppConfigHolder.getInstance().getColorResources().commonBtnForegroundBottomFilledDisabledText(),
                AppConfigHolder.getInstance().getColorResources().commonBtnForegroundBottomFilledMainText()
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Inside filled button background colors.
     */
    public ColorStateList foregroundInsideFilledBackgroundColors() {
        int[][] states = {
                {-android.R.attr.state_enabled}, // disabled
                {} // default
        };
        int[] colors = {
                AppConfigHolder.getInstance().getColorResources().commonBtnForegroundInsideFilledDisabledBackground(),
                AppConfigHolder.getInstance().getColorResources().commonBtnForegroundInsideFilledMainBackground()
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Inside filled button text colors.
     */
    public ColorStateList foregroundInsideFilledTextColors() {
        int[][] states = {
                {-android.R.attr.state_enabled}, // disabled
                {} // default
        };
        int[] colors = {
                AppConfigHolder.getInstance().getColorResources().commonBtnForegroundInsideFilledDisabledText(),
                AppConfigHolder.getInstance().getColorResources().commonBtnForegroundInsideFilledMainText()
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Purchase button background colors.
     */
    public ColorStateList purchaseBackgroundColors() {
        int[][] states = {
                {-android.R.attr.state_enabled}, // disabled
                {} // default
        };
        int[] colors = {
                AppConfigHolder.getInstance().getColorResources().commonBtnBackgroundPurchaseDisabledBackground(),
                AppConfigHolder.getInstance().getColorResources().commonBtnBackgroundPurchaseActionBackground()
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Purchase button text colors.
     */
    public ColorStateList purchaseTextColors() {
        int[][] states = {
                {-android.R.attr.state_enabled}, // disabled
                {} // default
        };
        int[] colors = {
                AppConfigHolder.getInstance().getColorResources().commonBtnBackgroundPurchaseDisabledText(),
                AppConfigHolder.getInstance().getColorResources().commonBtnBackgroundPurchaseActionText()
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Purchase info button background colors.
     */
    public ColorStateList purchaseInfoBackgroundColors() {
        int[][] states = {
                {-android.R.attr.state_enabled}, // disabled
                {} // default
        };
        // Purchase and purchase info share the same disabled background key, so changing that
        // color affects both lists; only their enabled colors differ.
        int[] colors = {
                AppConfigHolder.getInstance().getColorResources().commonBtnBackgroundPurchaseDisabledBackground(),
                AppConfigHolder.getInstance().getColorResources().commonBtnBackgroundPurchaseInfoBackground()
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Purchase info button text colors.
     */
    public ColorStateList purchaseInfoTextColors() {
        int[][] states = {
                {-android.R.attr.state_enabled}, // disabled
                {} // default
        };
        // The disabled text key is likewise shared with purchaseTextColors.
        int[] colors = {
                AppConfigHolder.getInstance().getColorResources().commonBtnBackgroundPurchaseDisabledText(),
                AppConfigHolder.getInstance().getColorResources().commonBtnBackgroundPurchaseInfoText()
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Segmentation bar item text colors.
     */
    public ColorStateList segmentationBarTextColors() {
        // Here the condition is positive: a view whose states include state_selected gets index 0,
        // the selected text color. Every other view, enabled or not, falls through to the normal
        // text color, because enabled state is not tested at all.
        int[][] states = {
                {android.R.attr.state_selected},
                {}
        };
        // The trailing comma after the second color is legal Java and adds no third entry, so the
        // array still pairs one to one with the two specs.
        int[] colors = {
                AppConfigHolder.getInstance().getColorResources().commonToolbarSegmentationBarSelectedText(),
                AppConfigHolder.getInstance().getColorResources().commonToolbarSegmentationBarNormalText(),
        };

        return new ColorStateList(states, colors);
    }
}
