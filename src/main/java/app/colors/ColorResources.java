/*
 * Resolves named theme colors to packed ARGB ints, and to color resource ids, for the current
 * context. Every named getter passes a fixed snake_case key to colorResource. That method prepends
 * the prefix supplied by the base class, looks the full name up as a "color" resource through
 * ResourceHelper, and then resolves the id with ContextCompat.getColor. Nothing is cached, so each
 * call reads the resources anew and follows any change in the context or prefix. The class also
 * holds a ButtonColorStateLists helper that builds state-dependent lists from getters with these
 * same names.
 */
package app.colors;

import app.theme.BaseColorResources;

import androidx.core.content.ContextCompat;

import com.ixvovo.mmrmbase.helper.ResourceHelper;

/**
 * Relies on BaseColorResources for getContext() and getResourcePrefix(). Both must be ready before
 * any getter here is called, since every lookup uses both.
 */
public class ColorResources extends BaseColorResources {

    /**
     * Returns the helper created with this object. The helper has no state of its own, so sharing
     * one instance is enough, and each of its methods builds a new list.
     */
    public ButtonColorStateLists getButtonColors() {
        return buttonColors;
    }

    /**
     * Assigned when each ColorResources is constructed; in Java, declaring the field after its
     * getter does not change that order.
     */
    private ButtonColorStateLists buttonColors = new ButtonColorStateLists();

    /**
     * Each getter like this returns the color for its fixed key by way of colorResource. The key
     * is only the suffix: with a hypothetical prefix of "dark_", this one resolves the color
     * resource named "dark_common_brand_small_text".
     */
    public Integer commonBrandSmallText() {
        return colorResource("common_brand_small_text");
    }

    /**
     * The bottom, inside and purchase button keys from here on are read by ButtonColorStateLists,
     * which puts the disabled variant at index 0 and the main or action variant at index 1 of each
     * list.
     */
    public Integer commonBtnBackgroundBottomDisabledBackground() {
        return colorResource("common_btn_background_bottom_disabled_background");
    }

    public Integer commonBtnBackgroundBottomDisabledText() {
        return colorResource("common_btn_background_bottom_disabled_text");
    }

    public Integer commonBtnBackgroundBottomMainBackground() {
        return colorResource("common_btn_background_bottom_main_background");
    }

    public Integer commonBtnBackgroundBottomMainText() {
        return colorResource("common_btn_background_bottom_main_text");
    }

    /**
     * Unlike the bottom and inside keys, the float keys have no disabled counterpart in this
     * class, and no state list is built from them.
     */
    public Integer commonBtnBackgroundFloatBackground() {
        return colorResource("common_btn_background_float_background");
    }

    public Integer commonBtnBackgroundFloatText() {
        return colorResource("common_btn_background_float_text");
    }

    public Integer commonBtnBackgroundInsideDisabledBackground() {
        return colorResource("common_btn_background_inside_disabled_background");
    }

    public Integer commonBtnBackgroundInsideDisabledText() {
        return colorResource("common_btn_background_inside_disabled_text");
    }

    public Integer commonBtnBackgroundInsideMainBackground() {
        return colorResource("common_btn_background_inside_main_background");
    }

    public Integer commonBtnBackgroundInsideMainText() {
        return colorResource("common_btn_background_inside_main_text");
    }

    public Integer commonBtnBackgroundPurchaseActionBackground() {
        return colorResource("common_btn_background_purchase_action_background");
    }

    public Integer commonBtnBackgroundPurchaseActionText() {
        return colorResource("common_btn_background_purchase_action_text");
    }

    public Integer commonBtnBackgroundPurchaseDisabledBackground() {
        return colorResource("common_btn_background_purchase_disabled_background");
    }

    public Integer commonBtnBackgroundPurchaseDisabledText() {
        return colorResource("common_btn_background_purchase_disabled_text");
    }

    /**
     * Purchase info has its own enabled background and text keys but no disabled ones, and
     * ButtonColorStateLists reuses the purchase disabled keys for it.
     */
    public Integer commonBtnBackgroundPurchaseInfoBackground() {
        return colorResource("common_btn_background_purchase_info_background");
    }

    public Integer commonBtnBackgroundPurchaseInfoText() {
        return colorResource("common_btn_background_purchase_info_text");
    }

    /**
     * The bottom filled and inside filled foreground keys use the same disabled/main split and are
     * paired in the foreground filled methods of ButtonColorStateLists.
     */
    public Integer commonBtnForegroundBottomFilledDisabledBackground() {
        return colorResource("common_btn_foreground_bottom_filled_disabled_background");
    }

    public Integer commonBtnForegroundBottomFilledDisabledText() {
        return colorResource("common_btn_foreground_bottom_filled_disabled_text");
    }

    public Integer commonBtnForegroundBottomFilledMainBackground() {
        return colorResource("common_btn_foreground_bottom_filled_main_background");
    }

    public Integer commonBtnForegroundBottomFilledMainText() {
        return colorResource("common_btn_foreground_bottom_filled_main_text");
    }

    public Integer commonBtnForegroundInsideFilledDisabledBackground() {
        return colorResource("common_btn_foreground_inside_filled_disabled_background");
    }

    public Integer commonBtnForegroundInsideFilledDisabledText() {
        return colorResource("common_btn_foreground_inside_filled_disabled_text");
    }

    public Integer commonBtnForegroundInsideFilledMainBackground() {
        return colorResource("common_btn_foreground_inside_filled_main_background");
    }

    public Integer commonBtnForegroundInsideFilledMainText() {
        return colorResource("common_btn_foreground_inside_filled_main_text");
    }

    /**
     * The unfilled keys add border colors and main, second and third variants.
     * ButtonColorStateLists builds no state list from any of them.
     */
    public Integer commonBtnForegroundInsideUnfilledDisabledBackground() {
        return colorResource("common_btn_foreground_inside_unfilled_disabled_background");
    }

    public Integer commonBtnForegroundInsideUnfilledDisabledBorder() {
        return colorResource("common_btn_foreground_inside_unfilled_disabled_border");
    }

    public Integer commonBtnForegroundInsideUnfilledMainBackground() {
        return colorResource("common_btn_foreground_inside_unfilled_main_background");
    }

    public Integer commonBtnForegroundInsideUnfilledMainBorder() {
        return colorResource("common_btn_foreground_inside_unfilled_main_border");
    }

    public Integer commonBtnForegroundInsideUnfilledMainText() {
        return colorResource("common_btn_foreground_inside_unfilled_main_text");
    }

    public Integer commonBtnForegroundInsideUnfilledSecondBackground() {
        return colorResource("common_btn_foreground_inside_unfilled_second_background");
    }

    public Integer commonBtnForegroundInsideUnfilledSecondBorder() {
        return colorResource("common_btn_foreground_inside_unfilled_second_border");
    }

    public Integer commonBtnForegroundInsideUnfilledThirdBackground() {
        return colorResource("common_btn_foreground_inside_unfilled_third_background");
    }

    public Integer commonBtnForegroundInsideUnfilledThirdBorder() {
        return colorResource("common_btn_foreground_inside_unfilled_third_border");
    }

    public Integer commonBtnForegroundInsideUnfilledThirdText() {
        return colorResource("common_btn_foreground_inside_unfilled_third_text");
    }

    /**
     * Form entry and form input colors each have their own key, so background, text, placeholder
     * and separator line can be themed independently.
     */
    public Integer commonFormEntryBackground() {
        return colorResource("common_form_entry_background");
    }

    public Integer commonFormInputBackground() {
        return colorResource("common_form_input_background");
    }

    public Integer commonFormInputMainText() {
        return colorResource("common_form_input_main_text");
    }

    public Integer commonFormInputPlaceholderText() {
        return colorResource("common_form_input_placeholder_text");
    }

    public Integer commonFormInputSeparateLine() {
        return colorResource("common_form_input_separate_line");
    }

    public Integer commonListBackground() {
        return colorResource("common_list_background");
    }

    public Integer commonListMainText() {
        return colorResource("common_list_main_text");
    }

    public Integer commonListSecondText() {
        return colorResource("common_list_second_text");
    }

    public Integer commonListSeparateLine() {
        return colorResource("common_list_separate_line");
    }

    public Integer commonMoreBackground() {
        return colorResource("common_more_background");
    }

    public Integer commonMoreText() {
        return colorResource("common_more_text");
    }

    public Integer commonPopupCheckContentBackgroundBackground() {
        return colorResource("common_popup_check_content_background_background");
    }

    public Integer commonPopupCheckContentForegroundBackground() {
        return colorResource("common_popup_check_content_foreground_background");
    }

    public Integer commonPopupCheckHeaderBackground() {
        return colorResource("common_popup_check_header_background");
    }

    public Integer commonPopupCheckHeaderText() {
        return colorResource("common_popup_check_header_text");
    }

    public Integer commonPopupSelectBackground() {
        return colorResource("common_popup_select_background");
    }

    /**
     * The fixed and slide selector bars use separate key sets, so changing one bar's colors leaves
     * the other untouched.
     */
    public Integer commonSelectorBarFixedBackground() {
        return colorResource("common_selector_bar_fixed_background");
    }

    public Integer commonSelectorBarFixedSelectedLine() {
        return colorResource("common_selector_bar_fixed_selected_line");
    }

    public Integer commonSelectorBarFixedText() {
        return colorResource("common_selector_bar_fixed_text");
    }

    public Integer commonSelectorBarSlideBackground() {
        return colorResource("common_selector_bar_slide_background");
    }

    public Integer commonSelectorBarSlideNormalText() {
        return colorResource("common_selector_bar_slide_normal_text");
    }

    public Integer commonSelectorBarSlideSelectedLine() {
        return colorResource("common_selector_bar_slide_selected_line");
    }

    public Integer commonSelectorBarSlideSelectedText() {
        return colorResource("common_selector_bar_slide_selected_text");
    }

    public Integer commonShopQuantityBtnBackground() {
        return colorResource("common_shop_quantity_btn_background");
    }

    public Integer commonShopQuantityBtnBorder() {
        return colorResource("common_shop_quantity_btn_border");
    }

    /**
     * Slide dot tints come in normal and selected pairs for four styles. They are returned here as
     * separate ints, and no selected/normal list is built from them.
     */
    public Integer commonSlidedotBackgroundNormalTint() {
        return colorResource("common_slidedot_background_normal_tint");
    }

    public Integer commonSlidedotBackgroundSelectedTint() {
        return colorResource("common_slidedot_background_selected_tint");
    }

    public Integer commonSlidedotFixedWhiteNormalTint() {
        return colorResource("common_slidedot_fixed_white_normal_tint");
    }

    public Integer commonSlidedotFixedWhiteSelectedTint() {
        return colorResource("common_slidedot_fixed_white_selected_tint");
    }

    public Integer commonSlidedotForegroundNormalTint() {
        return colorResource("common_slidedot_foreground_normal_tint");
    }

    public Integer commonSlidedotForegroundSelectedTint() {
        return colorResource("common_slidedot_foreground_selected_tint");
    }

    public Integer commonSlidedotImageNormalTint() {
        return colorResource("common_slidedot_image_normal_tint");
    }

    public Integer commonSlidedotImageSelectedTint() {
        return colorResource("common_slidedot_image_selected_tint");
    }

    public Integer commonTagMainBackground() {
        return colorResource("common_tag_main_background");
    }

    public Integer commonTagThirdBackground() {
        return colorResource("common_tag_third_background");
    }

    /**
     * Of the segmentation bar keys, only the normal and selected text colors feed
     * ButtonColorStateLists.segmentationBarTextColors; the block and selected background colors
     * are plain getters.
     */
    public Integer commonToolbarSegmentationBarBlockBackground() {
        return colorResource("common_toolbar_segmentation_bar_block_background");
    }

    public Integer commonToolbarSegmentationBarNormalText() {
        return colorResource("common_toolbar_segmentation_bar_normal_text");
    }

    public Integer commonToolbarSegmentationBarSelectedBackground() {
        return colorResource("common_toolbar_segmentation_bar_selected_background");
    }

    public Integer commonToolbarSegmentationBarSelectedText() {
        return colorResource("common_toolbar_segmentation_bar_selected_text");
    }

    /**
     * Keys beginning with "fixed" still get the prefix prepended, so the resource they resolve to
     * changes with the prefix just as it does for the others.
     */
    public Integer fixedDarkGray() {
        return colorResource("fixed_dark_gray");
    }

    public Integer fixedLightGray() {
        return colorResource("fixed_light_gray");
    }

    public Integer fixedWhite() {
        return colorResource("fixed_white");
    }

    public Integer foregroundMain() {
        return colorResource("foreground_main");
    }

    public Integer foregroundTextMain() {
        return colorResource("foreground_text_main");
    }

    public Integer foregroundTextSecond() {
        return colorResource("foreground_text_second");
    }

    public Integer htmlBackground() {
        return colorResource("html_background");
    }

    /**
     * Keys are joined to the prefix exactly as written, so each key must match the resource name
     * character for character.
     */
    public Integer individualLevelInformationProgressTintCompleted() {
        return colorResource("individual_level_information_progress_tint_completed");
    }

    public Integer individualLevelInformationProgressTintIncompleted() {
        return colorResource("individual_level_information_progress_tint_incompleted");
    }

    public Integer individualLevelInformationProgressTintProgressBackground() {
        return colorResource("individual_level_information_progress_tint_progress_background");
    }

    public Integer individualPointHistoryHeaderPointAmount() {
        return colorResource("individual_point_history_header_point_amount");
    }

    public Integer individualPointHistoryHeaderPointDuration() {
        return colorResource("individual_point_history_header_point_duration");
    }

    public Integer individualPointHistoryHeaderPointName() {
        return colorResource("individual_point_history_header_point_name");
    }

    public Integer individualPointHistoryHeaderPointUnit() {
        return colorResource("individual_point_history_header_point_unit");
    }

    public Integer memberHomeLevelProgressCompletedTint() {
        return colorResource("member_home_level_progress_completed_tint");
    }

    public Integer memberHomeLevelProgressIncompletedTint() {
        return colorResource("member_home_level_progress_incompleted_tint");
    }

    public Integer memberHomeLevelProgressProgressBackgroundTint() {
        return colorResource("member_home_level_progress_progress_background_tint");
    }

    public Integer missionProgressCompletedTint() {
        return colorResource("mission_progress_completed_tint");
    }

    public Integer missionProgressIncompletedTint() {
        return colorResource("mission_progress_incompleted_tint");
    }

    public Integer missionProgressLockedTint() {
        return colorResource("mission_progress_locked_tint");
    }

    public Integer missionProgressProgressBackgroundTint() {
        return colorResource("mission_progress_progress_background_tint");
    }

    public Integer projectMain() {
        return colorResource("project_main");
    }

    public Integer projectSecond() {
        return colorResource("project_second");
    }

    public Integer backgroundMain() {
        return colorResource("background_main");
    }

    public Integer backgroundSeparateLine() {
        return colorResource("background_separate_line");
    }

    public Integer shopOrderRecordShopinfoBackgroundColor() {
        return colorResource("shop_order_record_shopinfo_background_color");
    }

    public Integer backgroundTextMain() {
        return colorResource("background_text_main");
    }

    public Integer textImportant() {
        return colorResource("text_important");
    }

    public Integer backgroundTextSecond() {
        return colorResource("background_text_second");
    }

    public Integer textSystemTint() {
        return colorResource("text_system_tint");
    }

    /**
     * Named getters all follow one pattern: a single fixed key passed to colorResource, with no
     * per-key logic.
     */
    public Integer barcodeBackground() {
        return colorResource("barcode_background");
    }

    /**
     * Works in two steps. ResourceHelper.getId turns prefix plus name into an id of type "color"
     * in the current context, and ContextCompat.getColor then resolves that id to a packed ARGB
     * int, using the context's theme on newer platforms. If that id does not exist,
     * ContextCompat.getColor throws Resources.NotFoundException. The int result is boxed, so this
     * method does not return null.
     */
    public Integer colorResource(String name) {
        return ContextCompat.getColor(getContext(), ResourceHelper.getId(getContext(), getResourcePrefix() + name, "color"));
    }

    /**
     * Builds the name the same way as colorResource but stops after the id lookup, for callers
     * that need the resource id rather than the color value. Nothing is resolved against the theme
     * here.
     */
    public Integer colorResourceId(String name) {
        return ResourceHelper.getId(getContext(), getResourcePrefix() + name, "color");
    }
}
