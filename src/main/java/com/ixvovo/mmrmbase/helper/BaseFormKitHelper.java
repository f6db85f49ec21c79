/*
 * Builds an Android form from a list of FormSettingDataSection objects, creating one styled row
 * per visible, registered setting item. Each item's id is mapped to a row type through
 * FormItemIdHandler, and the matching factory method builds and styles the row. getFormAdapter
 * lays out each section as an optional header, the rows with separators or gaps, and then a footer
 * or a gap. Rows are kept in mItemViewMap by item id so that getItemView, getItemViewList and
 * resetFormItemEditType can reach them later. The callback overload of getFormAdapter first loads
 * remote header and footer text through ConfigCacheHelper, then builds the adapter. Every row
 * listener sends user actions to the abstract itemClick.
 */
package com.ixvovo.mmrmbase.helper;

import config.AppConfigHolder;

import theme.AppConfigManager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import stream.StreamHelper;

import com.ixvovo.mmrmbase.DimenIds;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.AccountItem;
import com.ixvovo.mmrmbase.formitem.PasswordItem;
import com.ixvovo.mmrmbase.formitem.SecurityQuestionAnswerItem;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmbase.model.local.FormSettingDataSection;
import com.ixvovo.mmrmconfigapi.helper.ConfigCacheHelper;
import com.ixvovo.mmrmconfigapi.helper.ConfigCacheResult;
import com.ixvovo.mmrmconfigapi.model.local.ConfigCacheCallback;

import java.util.ArrayList;
import java.util.List;

import form.FormAdapter;

import formkit.EditTextItem;
import form.BaseFormItem;
import formitem.FormSpaceBuilder;
import formkit.PickerItem;
import formkit.TextItem;
import formkit.CheckItem;

import android.util.SparseArray;

/**
 * Base for form helpers that read and write a form value of type T. Subclasses supply setData,
 * getData, the click handling and the edit-type check, and can override getInviteCodeItem and
 * getRecommendStoreItem, which return null here.
 */
public abstract class BaseFormKitHelper<T> {

    /**
     * Used to read resources, resolve colors and drawables, and construct every row view.
     */
    private Context mContext;
    /**
     * Hook object called at the end of each default factory, after the standard styling, so
     * whatever it sets replaces the defaults; getFormItemEditHelper exposes it.
     */
    private FormItemEditHelper mItemEditHelper;
    /**
     * Applied to every row that getFormAdapter keeps, after the row is built and tagged, so it can
     * adjust rows by item id.
     */
    private FormIdItemEditHelper mSpecificIdItemEditHelper;
    /**
     * Maps item id to the row built for it, filled only by getFormAdapter. SparseArray.append with
     * a key that is already present replaces the value, so two items with the same id leave only
     * the later row reachable.
     */
    private SparseArray<Object> mItemViewMap = new SparseArray<>();
    /**
     * Holds references to the caller's sections rather than copies of them, so the header and
     * footer writes in the callback overload of getFormAdapter change the caller's section objects
     * too.
     */
    private List<FormSettingDataSection> mDataList = new ArrayList<>();

    /**
     * Both paddings are read from the same form_item_padding dimension in the constructor and are
     * applied to nearly every row and spacer.
     */
    private int mPaddingVertical;
    private int mPaddingHorizontal;

    /**
     * A null dataList leaves the form empty, and getFormAdapter then returns an adapter with no
     * rows.
     */
    public BaseFormKitHelper(Context context, List<? extends FormSettingDataSection> dataList) {
        mContext = context;
        if (dataList != null) {
            mDataList.addAll(dataList);
        }

        mPaddingVertical = mContext.getResources().getDimensionPixelSize(DimenIds.form_item_padding);
        mPaddingHorizontal = mContext.getResources().getDimensionPixelSize(DimenIds.form_item_padding);
        mItemEditHelper = new FormItemEditHelper();
        mSpecificIdItemEditHelper = new FormIdItemEditHelper();
    }

    /**
     * 依據 index 取得對應位置的 item 背景
     */
    private Drawable getBackground(int position, int size) {
        // Picks a rounded-group background from the row's index and the list size. For size 1,
        // index 0 gets the single background. For size 3, index 0 gets the first, index 1 the
        // middle and index 2 the last background. Any index between the first and the last gets
        // the middle background.
        if (position == 0) {
            return (position == (size - 1)) ? AppConfigManager.getInstance().getSingleBackground() : AppConfigManager.getInstance().getFirstBackground();
        } else {
            return (position == (size - 1)) ? AppConfigManager.getInstance().getLastBackground() : AppConfigManager.getInstance().getMiddleBackground();
        }
    }

    /**
     * Builds a check row titled from the data. Its container click forwards to itemClick, with
     * error checking requested unless edit_type is 0.
     */
    public CheckItem getCheckItem(FormSettingDataItem data, Drawable drawable) {
        final CheckItem item = getDefaultSettingCheckItem(drawable).setTitle(data.getTitle(mContext));
        if (data.isRequired()) {
            // For a required item with id 8, the error text comes from getTermUncheckErrorText
            // instead of the generic empty-item error text.
            if (data.getItem_id() == 8) {
                item.setErrorText(Utility.getTermUncheckErrorText(mContext, data.getTitle(mContext)));
            } else {
                item.setErrorText(Utility.getItemEmptyErrorText(mContext, data.getTitle(mContext)));
            }
        }
        // An id 8 row always starts unchecked, even if the data carries a default value, and its
        // checkbox listener copies each checked change onto the item.
        if (data.getItem_id() == 8) {
            item.setChecked(false);
            item.getCheckBox().setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    item.setChecked(true);
                } else {
                    item.setChecked(false);
                }
            });
        }
        // The container rather than the checkbox receives the click, so tapping anywhere on the
        // row reaches itemClick.
        item.getContainer().setOnClickListener((v ->
                itemClick(
                        item,
                        data,
                        data.getEdit_type() != 0)));
        return item;
    }

    /**
     * Date picker row. A pick forwards to itemClick with error checking enabled whenever edit_type
     * is not 0.
     */
    public PickerItem getDatePickerItem(FormSettingDataItem data, Drawable drawable) {
        PickerItem pickerItem = getDefaultSettingPickerItem(drawable)
                .setLabelText(data.getTitle(mContext))
                .setPlaceholder(data.getPlaceholder(mContext))
                .setOnPickedListener((pickerItem1 -> {
                    itemClick(pickerItem1, data, data.getEdit_type() != 0);
                }));
        // Items with id 7 or 24 take their minimum, maximum and default dates from the local
        // config. Each bound is applied only when it is non-null, so a missing bound leaves the
        // picker's own setting in place.
        if (data.getItem_id() == 7 || data.getItem_id() == 24) {
            LocalConfigHelper helper = AppConfigHolder.getInstance().getLocalConfigHelper();
            if (helper.getBirthdayMinDate() != null) {
                pickerItem.setMinDate(helper.getBirthdayMinDate());
            }
            if (helper.getBirthdayMaxDate() != null) {
                pickerItem.setMaxDate(helper.getBirthdayMaxDate());
            }
            if (helper.getBirthdayDefaultDate() != null) {
                pickerItem.setDefaultDate(helper.getBirthdayDefaultDate());
            }
        }
        // A non-empty default is used both as the shown text and as the stored value, with no
        // formatting in between.
        if (!TextUtils.isEmpty(data.getDefault_value())) {
            pickerItem.setDisplayValue(data.getDefault_value());
            pickerItem.setValue(data.getDefault_value());
        }
        if (data.isRequired()) {
            pickerItem.setErrorText(Utility.getItemEmptyErrorText(mContext, data.getTitle(mContext)));
        }
        return pickerItem;
    }

    /**
     * Account row with the shared input styling, phone input type, a "username" autofill hint and
     * the account hook applied last.
     */
    public AccountItem getDefaultAccountItem(Drawable drawable) {
        final AccountItem item = new AccountItem(mContext);
        item.setTitleTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("common_form_input_main_text")))
                .setTitleTextSize(DimenIds.form_text_size)
                .setEditTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("common_form_input_entered_text")))
                .setErrorTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("common_form_input_entered_text")))
                .setEditTextSize(DimenIds.form_text_size)
                .setHintTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("common_form_input_placeholder_text")))
                .setBackground(drawable)
                .setPadding(mPaddingHorizontal, mPaddingVertical, mPaddingHorizontal, mPaddingVertical);
        item.setInputType(InputType.TYPE_CLASS_PHONE);
        // setAutofillHints exists only from API 26 (Android O), so older devices skip the hint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            item.getEditText().setAutofillHints("username");
        }
        // Runs after the styling and the input type, so anything the hook sets replaces them.
        mItemEditHelper.editDefaultAccountItemBeforeGetter(mContext, item);
        return item;
    }

    /**
     * Standard edit-text row with a "streetAddress" autofill hint on API 26 and above, then the
     * address hook.
     */
    public EditTextItem getDefaultAddressItem(Drawable drawable) {
        EditTextItem item = getDefaultSettingEditTextItem(drawable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            item.getEditText().setAutofillHints("streetAddress");
        }
        mItemEditHelper.editDefaultAddressItemBeforeGetter(mContext, item);
        return item;
    }

    /**
     * Check-row template: secondary subtitle color and size, the given drawable as both normal and
     * pressed background, a right indicator tinted by AppConfigManager, and the standard padding.
     */
    public CheckItem getDefaultSettingCheckItem(Drawable drawable) {
        return new CheckItem(mContext).setSubtitleTextColor(ContextCompat.getColor(mContext, AppConfigHolder
                .getInstance().getColorId("common_form_entry_second_text")))
                .setSubtitleTextSize(DimenIds.form_sub_text_size, DimenIds.form_text_size)
                .setBackgroundDrawable(drawable)
                .setPressedBackground(drawable)
                .setGravity(Gravity.NO_GRAVITY)
                .setIndicatorImage(ContextCompat
                        .getDrawable(mContext, AppConfigHolder.getInstance()
                                .getDrawableId("btn_listcore_indicatorright_std_n")))
                .setIndicatorTint(AppConfigManager.getInstance().getIndicatorTint())
                .setPadding(mPaddingHorizontal, mPaddingVertical, mPaddingHorizontal, mPaddingVertical);
    }


    /**
     * Shared edit-text template. The entered text and the error text use the same entered-text
     * color, and the hint uses the placeholder color. The specialized factories start from this
     * and then add hints and hooks.
     */
    public EditTextItem getDefaultSettingEditTextItem(Drawable drawable) {
        final EditTextItem item = new EditTextItem(mContext);
        item.setTitleTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("common_form_input_main_text")))
                .setTitleTextSize(DimenIds.form_text_size)
                .setEditTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("common_form_input_entered_text")))
                .setErrorTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("common_form_input_entered_text")))
                .setEditTextSize(DimenIds.form_text_size)
                .setHintTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("common_form_input_placeholder_text")))
                .setBackground(drawable)
                .setPadding(mPaddingHorizontal, mPaddingVertical, mPaddingHorizontal, mPaddingVertical);
        return item;
    }

    /**
     * Email row: the shared template, an "emailAddress" autofill hint on API 26 and above, then
     * the email hook.
     */
    public EditTextItem getDefaultSettingEmailItem(Drawable drawable) {
        EditTextItem item = getDefaultSettingEditTextItem(drawable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            item.getEditText().setAutofillHints("emailAddress");
        }
        mItemEditHelper.editDefaultEmailItemBeforeGetter(mContext, item);
        return item;
    }

    /**
     * Invoice carrier row: the shared template plus its hook, with no autofill hint.
     */
    public EditTextItem getDefaultSettingInvoiceCarrierItem(Drawable drawable) {
        EditTextItem item = getDefaultSettingEditTextItem(drawable);
        mItemEditHelper.editDefaultInvoiceCarrierBeforeGetter(mContext, item);
        return item;
    }

    /**
     * Mobile row: the shared template plus its hook. getEditTextItem adds the phone autofill hints
     * afterwards for id 2.
     */
    public EditTextItem getDefaultSettingMobileItem(Drawable drawable) {
        EditTextItem item = getDefaultSettingEditTextItem(drawable);
        mItemEditHelper.editDefaultMobileItemBeforeGetter(mContext, item);
        return item;
    }

    /**
     * Name row with a "personName" autofill hint on API 26 and above, then the name hook.
     */
    public EditTextItem getDefaultSettingNameItem(Drawable drawable) {
        EditTextItem item = getDefaultSettingEditTextItem(drawable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            item.getEditText().setAutofillHints("personName");
        }
        mItemEditHelper.editDefaultNameItemBeforeGetter(mContext, item);
        return item;
    }

    /**
     * Password row styled like the edit-text template, with the same drawable used for both the
     * normal and the error backgrounds.
     */
    public PasswordItem getDefaultSettingPasswordItem(Drawable drawable) {
        final PasswordItem item = new PasswordItem(mContext);
        item.setTitleTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance()
                .getColorId("common_form_input_main_text")))
                .setTitleTextSize(DimenIds.form_text_size)
                .setEditTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance()
                        .getColorId("common_form_input_entered_text")))
                .setErrorTextColor(
                        ContextCompat.getColor(mContext, AppConfigHolder.getInstance()
                                .getColorId("common_form_input_entered_text")))
                .setEditTextSize(DimenIds.form_text_size)
                .setHintTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance()
                        .getColorId("common_form_input_placeholder_text")))
                .setBackground(drawable)
                .setErrorBackground(drawable)
                .setPadding(mPaddingHorizontal, mPaddingVertical, mPaddingHorizontal,
                        mPaddingVertical);

        // The two drawable ids are passed to the visibility toggle button in the order _n and then
        // _h.
        item.setPasswordVisibilityButtonImage(
                AppConfigHolder.getInstance().getDrawableId("btn_common_password_visible_n"),
                AppConfigHolder.getInstance().getDrawableId("btn_common_password_visible_h")
        );
        // Runs last, so it can override anything set above.
        mItemEditHelper.editDefaultPasswordItemBeforeGetter(mContext, item);
        return item;
    }

    /**
     * Same as the password row, but the input type is numeric with the number-password variation,
     * so the keyboard offers digits and the input is masked.
     */
    public PasswordItem getDefaultSettingPaymentPasswordItem(Drawable drawable) {
        final PasswordItem item = new PasswordItem(mContext, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        item.setTitleTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance()
                .getColorId("common_form_input_main_text")))
                .setTitleTextSize(DimenIds.form_text_size)
                .setEditTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance()
                        .getColorId("common_form_input_entered_text")))
                .setErrorTextColor(
                        ContextCompat.getColor(mContext, AppConfigHolder.getInstance()
                                .getColorId("common_form_input_entered_text")))
                .setEditTextSize(DimenIds.form_text_size)
                .setHintTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance()
                        .getColorId("common_form_input_placeholder_text")))
                .setPadding(mPaddingHorizontal, mPaddingVertical, mPaddingHorizontal,
                        mPaddingVertical).setBackground(drawable).setErrorBackground(drawable);

        item.setPasswordVisibilityButtonImage(
                AppConfigHolder.getInstance().getDrawableId("btn_common_password_visible_n"),
                AppConfigHolder.getInstance().getDrawableId("btn_common_password_visible_h")
        );
        mItemEditHelper.editDefaultPaymentPasswordItemBeforeGetter(mContext, item);
        return item;
    }

    /**
     * Picker-row template: label, value and placeholder colors, a down-arrow indicator, clickable,
     * and header colors for the picker's title, OK and cancel controls. The drawable is set both
     * as the background and as the indicator drawable.
     */
    public PickerItem getDefaultSettingPickerItem(Drawable drawable) {
        return new PickerItem(mContext).setBackgroundDrawable(drawable)
                .setIndicatorDrawable(drawable)
                .setLabelTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance()
                        .getColorId("common_form_input_main_text"))).setLabelTextSize(DimenIds.form_text_size)
                .setValueTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance()
                        .getColorId("common_form_input_entered_text"))).setValueTextSize(DimenIds.form_text_size)
                .setPlaceholderTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance()
                        .getColorId("common_form_input_placeholder_text")))
                .setPadding(mPaddingHorizontal, mPaddingVertical, mPaddingHorizontal, mPaddingVertical)
                .setIndicatorImage(AppConfigHolder.getInstance().getDrawableId("btn_listcore_indicatordown_std_n"))
                .setClickable(true).setIndicatorSize(DimenIds.form_indicator_size).setValueSize(DimenIds.form_text_size)
                .setDisplaySize(DimenIds.form_text_size).setHeaderBackgroundColor(ContextCompat.getColor(mContext, AppConfigHolder
                        .getInstance().getColorId("common_picker_header_background")))
                .setHeaderTitleTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance()
                        .getColorId("common_picker_header_title_text")))
                .setHeaderOkTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance()
                        .getColorId("common_picker_header_ok_text")))
                .setHeaderCancelTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance()
                        .getColorId("common_picker_header_cancel_text")));
    }

    /**
     * Verify-code row with an "smsOTPCode" autofill hint on API 26 and above, so the platform can
     * offer to fill a code received by SMS.
     */
    public EditTextItem getDefaultSettingVerifyCodeItem(Drawable drawable) {
        EditTextItem item = getDefaultSettingEditTextItem(drawable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            item.getEditText().setAutofillHints("smsOTPCode");
        }
        mItemEditHelper.editDefaultVerifyCodeItemBeforeGetter(mContext, item);
        return item;
    }

    /**
     * Chooses the edit-text variant by item id and then applies the data-driven settings. Ids 1,
     * 2, 11, 13 and 17 get the name, mobile, email, address and security-answer variants, and any
     * other id gets the plain template.
     */
    public EditTextItem getEditTextItem(FormSettingDataItem data, Drawable drawable) {
        EditTextItem item;
        switch (data.getItem_id()) {
            case 1:
                item = getDefaultSettingNameItem(drawable);
                break;
            case 2:
                item = getDefaultSettingMobileItem(drawable);
                // Replaces any hint set by the mobile factory with both "newUsername" and
                // "phoneNumber".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    item.getEditText().setAutofillHints("newUsername", "phoneNumber");
                }
                break;
            case 11:
                item = getDefaultSettingEmailItem(drawable);
                break;
            case 13:
                item = getDefaultAddressItem(drawable);
                break;
            case 17:
                item = getSecurityQuestionAnswerItem(drawable);
                break;
            default:
                item = getDefaultSettingEditTextItem(drawable);
                break;
        }

        // Runs after the variant's hook, so the title, hint and input type from the data replace
        // whatever the variant set.
        setEditTextItemSetting(data, item);
        return item;
    }

    /**
     * Read-only text row titled from the data. It cannot take focus, and tapping it calls
     * itemClick.
     */
    public TextItem getTextItem(FormSettingDataItem data, Drawable drawable) {
        final TextItem item = new TextItem(mContext)
                .setText(data.getTitle(mContext))
                .setTextColor(ContextCompat.getColor(mContext, AppConfigHolder
                        .getInstance().getColorId("common_form_input_main_text")))
                .setTextSize(DimenIds.form_text_size)
                .setValueTextColor(ContextCompat.getColor(mContext, AppConfigHolder
                        .getInstance().getColorId("common_form_input_entered_text")))
                .setPlaceholderTextColor(ContextCompat.getColor(mContext, AppConfigHolder
                        .getInstance().getColorId("common_form_input_placeholder_text")))
                .setValueSize(DimenIds.form_text_size)
                .setPadding(mPaddingHorizontal, mPaddingVertical, mPaddingHorizontal, mPaddingVertical)
                .setBackgroundDrawable(drawable).setClickable(true)
                .setIndicatorImage(AppConfigHolder.getInstance().getDrawableId("btn_listcore_indicatorright_std_n"))
                .setFocusable(false);

        // Only a non-empty default is shown; otherwise the row keeps its placeholder state.
        if (!TextUtils.isEmpty(data.getDefault_value())) {
            item.setValue(data.getDefault_value());
        }
        // The third argument to itemClick is true for every edit_type other than 0.
        item.setOnClickListener(() -> {
            itemClick(item, data, data.getEdit_type() != 0);
        });
        return item;
    }

    /**
     * Builds the adapter synchronously from mDataList in its current state. Header and footer text
     * must already be set on the sections, which the callback overload arranges. Each call appends
     * to mItemViewMap again, so after the call the map points at the newest rows.
     */
    public FormAdapter getFormAdapter() {
        FormAdapter adapter = new FormAdapter();
        StreamHelper.of(mDataList)
                .forEach(section -> {
                    List<BaseFormItem> itemViews = new ArrayList<>();
                    List<FormSettingDataItem> itemViewDataList = new ArrayList<>();
                    // Items whose id has no FormItemIdHandler entry are dropped before indexing.
                    // The index and size used for the backgrounds therefore count only registered
                    // items, hidden ones included.
                    List<FormSettingDataItem> dataList = StreamHelper.of(section.getItems())
                            .filter(this::getItemIdHandlerExists)
                            .toList();
                    for (int i = 0; i < dataList.size(); i++) {
                        FormSettingDataItem data = dataList.get(i);
                        // A hidden item is skipped but still holds its index. With three items
                        // where the last is hidden, the second visible row gets the middle
                        // background, not the last.
                        if (!data.isHidden()) {
                            //get position base on i
                            Drawable drawable = getBackground(i, dataList.size());

                            BaseFormItem itemView = null;
                            // Id 8 bypasses the type switch and always uses the recommend
                            // background, whatever its position. It still has to pass the handler
                            // filter above.
                            if (data.getItem_id() == 8) {
                                itemView = getCheckItem(data, AppConfigManager.getInstance().getRecommendBackground());
                            } else {
                                // The handler value selects the row type. An unmatched value goes
                                // to CustomFormItemIdHelper, which receives an itemClick callback
                                // built the same way as the other rows.
                                Integer itemType = FormItemIdHandler.getItemIdHandler(data.getItem_id());
                                if (itemType != null) {
                                    switch (itemType) {
                                        case 1:
                                            itemView = getTextItem(data, drawable);
                                            break;
                                        case 2:
                                            itemView = getEditTextItem(data, drawable);
                                            break;
                                        case 3:
                                            itemView = getPasswordItem(data, drawable);
                                            break;
                                        case 4:
                                            itemView = getCheckItem(data, drawable);
                                            break;
                                        case 5:
                                            itemView = getSimplePickerItem(data, drawable);
                                            break;
                                        case 6:
                                            itemView = getDatePickerItem(data, drawable);
                                            break;
                                        // Types 7 and 8 rely on getInviteCodeItem and
                                        // getRecommendStoreItem, which return null here. Unless a
                                        // subclass overrides them, those items produce no row and
                                        // are skipped below.
                                        case 7:
                                            itemView = getInviteCodeItem(data, drawable);
                                            break;
                                        case 8:
                                            itemView = getRecommendStoreItem(data, drawable);
                                            break;
                                        case 9:
                                            itemView = getSecurityQuestionItem(data, drawable);
                                            break;
                                        case 10:
                                            itemView = getDefaultAccountItem(data, drawable);
                                            break;
                                        default:
                                            itemView = CustomFormItemIdHelper.getInstance()
                                                    .getCustomItemIdFormItem(mContext, data, checkErrorItem ->
                                                            itemClick(checkErrorItem, data, data.getEdit_type() != 0));
                                            break;
                                    }
                                }
                            }
                            // A null row from any factory is skipped entirely: it gets no tag, no
                            // hook call, no map entry and no adapter slot.
                            if (itemView != null) {
                                // The row is tagged with the item key.
                                itemView.setTag(data.getKey());
                                mSpecificIdItemEditHelper.editSpecificItemIdItem(mContext, data, itemView);
                                itemViews.add(itemView);
                                itemViewDataList.add(data);
                                // The row is registered by item id, which getItemView,
                                // getItemViewList and resetFormItemEditType depend on.
                                mItemViewMap.append(data.getItem_id(), itemView);
                            }
                        }
                    }
                    // The header is added only when the section's header text is non-empty, and it
                    // comes before the section's rows.
                    if (!TextUtils.isEmpty(section.getHeader(mContext))) {
                        adapter.addItem(getHeaderOrFooter(section.getHeader(mContext), section.getHeader_alignment()));
                    }

                    // itemViews and itemViewDataList were filled in step, so the same index gives
                    // a row and its data.
                    StreamHelper.of(itemViews)
                            .forEachIndexed((index, itemView) -> {
                                FormSettingDataItem data = itemViewDataList.get(index);
                                adapter.addItem(itemView);
                                // Rows other than id 8 are separated by an indented line spacer,
                                // and none follows the last row. An id 8 row is always followed by
                                // a gap spacer in the main background color.
                                if (data.getItem_id() != 8) {
                                    if (index != itemViews.size() - 1) { //not last one
                                        adapter.addItem(
                                                new FormSpaceBuilder(mContext).setBackgroundColor(ContextCompat.getColor(mContext,
                                                        AppConfigHolder.getInstance().getColorId("common_form_input_background")))
                                                        .setSeparateLineColor(ContextCompat.getColor(mContext,
                                                                AppConfigHolder.getInstance().getColorId("common_form_input_separate_line")))
                                                        .setShowSeparateLine(true)
                                                        .setMargin(mPaddingHorizontal, 0, 0, 0));
                                    }
                                } else {
                                    int itemGap = mContext.getResources().getDimensionPixelSize(DimenIds.item_gap);
                                    adapter.addItem(
                                            new FormSpaceBuilder(mContext).setBackgroundColor(ContextCompat.getColor(mContext,
                                                    AppConfigHolder.getInstance().getColorId("background_main")))
                                                    .setMargin(itemGap, itemGap, itemGap, itemGap));
                                }
                            });

                    // Each section ends with either its footer or, when there is no footer text, a
                    // gap spacer. Consecutive sections are therefore always visually separated.
                    if (!TextUtils.isEmpty(section.getFooter(mContext))) {
                        adapter.addItem(getHeaderOrFooter(section.getFooter(mContext), section.getFooter_alignment()));
                    } else {
                        int itemGap = mContext.getResources().getDimensionPixelSize(DimenIds.item_gap);
                        adapter.addItem(
                                new FormSpaceBuilder(mContext).setBackgroundColor(ContextCompat.getColor(mContext,
                                        AppConfigHolder.getInstance().getColorId("background_main")))
                                        .setMargin(itemGap, itemGap, itemGap, itemGap));
                    }
                });

        return adapter;
    }

    /**
     * Used as the filter in getFormAdapter. An id with no handler never becomes a row and never
     * enters mItemViewMap.
     */
    private boolean getItemIdHandlerExists(FormSettingDataItem item) {
        return FormItemIdHandler.getItemIdHandler(item.getItem_id()) != null;
    }

    /**
     * Fills the form from a value of type T. Its behavior is defined by the subclass.
     */
    public abstract void setData(T data);

    /**
     * Reads the form back into a value of type T.
     */
    public abstract T getData();

    /**
     * Receives every row action. checkErrorItem is false for touches on non-editable edit-text and
     * password rows, and is edit_type != 0 everywhere else.
     */
    public abstract void itemClick(BaseFormItem item, FormSettingDataItem data, boolean checkErrorItem);

    /**
     * Called by resetFormItemEditType for each item whose edit_type is 2. The item can be null if
     * the form has not been built yet.
     */
    public abstract void checkItemEditType(BaseFormItem item, FormSettingDataItem data);

    public FormItemEditHelper getFormItemEditHelper() {
        return mItemEditHelper;
    }

    /**
     * Header or footer row that puts the text in the title slot, with double item-gap vertical
     * padding and no click or focus. getFormAdapter uses the alignment overload instead.
     */
    public TextItem getHeaderOrFooter(String headerOrFooter) {
        int itemGapDouble = mContext.getResources().getDimensionPixelSize(DimenIds.item_gap_doulble);
        return new TextItem(mContext).setGravity(Gravity.NO_GRAVITY)
                .setText(headerOrFooter)
                .setTextColor(ContextCompat.getColor(mContext,
                        AppConfigHolder.getInstance().getColorId("background_text_second")))
                .setTextSize(DimenIds.form_text_size)
                .setPadding(mPaddingHorizontal, itemGapDouble, mPaddingHorizontal, itemGapDouble)
                .setClickable(false).setFocusable(false);
    }

    /**
     * Returns null here, so type 7 items are left out of the form unless a subclass overrides this
     * method.
     */
    public BaseFormItem getInviteCodeItem(FormSettingDataItem data, Drawable drawable) {
        return null;
    }

    /**
     * Returns null for an id with no row, including any id queried before getFormAdapter has run.
     */
    public BaseFormItem getItemView(int itemId){
        return (BaseFormItem) mItemViewMap.get(itemId);
    }

    /**
     * SparseArray keeps its keys sorted, so the list is in ascending item-id order, not form
     * order.
     */
    public List<BaseFormItem> getItemViewList(){
        List<BaseFormItem> items = new ArrayList<>();
        for (int i = 0; i < mItemViewMap.size(); i++){
            items.add((BaseFormItem) mItemViewMap.valueAt(i));
        }
        return items;
    }

    /**
     * Password row titled and hinted from the data.
     */
    public PasswordItem getPasswordItem(FormSettingDataItem data, Drawable drawable) {
        final PasswordItem item = (PasswordItem) getDefaultSettingPasswordItem(drawable)
                .setTitleText(data.getTitle(mContext))
                .setHint(data.getPlaceholder(mContext));
        // When edit_type is 0, the keyboard is suppressed and a finger lift reports the row
        // through itemClick with error checking off.
        if (data.getEdit_type() == 0) {
            item.setInputType(InputType.TYPE_NULL);
            item.getEditText().setOnTouchListener((v, event) -> {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    itemClick(item, data, false);
                }
                // Returning false leaves the touch unconsumed, so the edit text still receives the
                // event.
                return false;
            });
        }
        // A non-empty default is pre-filled as the input text. An empty default leaves the field
        // blank.
        if (!TextUtils.isEmpty(data.getDefault_value())) {
            item.setInputString(data.getDefault_value());
        }
        // The empty-input error message is set only for required items.
        if (data.isRequired()) {
            item.setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext,
                    data.getTitle(mContext)));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            item.getEditText().setAutofillHints("newPassword");
        }
        return item;
    }

    /**
     * Returns null here, so type 8 items are left out of the form unless a subclass overrides this
     * method.
     */
    public BaseFormItem getRecommendStoreItem(FormSettingDataItem data, Drawable drawable) {
        return null;
    }

    /**
     * Security-answer row with the shared edit-text styling. getEditTextItem can return it as an
     * EditTextItem.
     */
    public SecurityQuestionAnswerItem getSecurityQuestionAnswerItem(Drawable drawable) {
        final SecurityQuestionAnswerItem item = new SecurityQuestionAnswerItem(mContext);
        item.setTitleTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance()
                .getColorId("common_form_input_main_text")))
                .setTitleTextSize(DimenIds.form_text_size)
                .setEditTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance()
                        .getColorId("common_form_input_entered_text")))
                .setErrorTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance()
                        .getColorId("common_form_input_entered_text")))
                .setEditTextSize(DimenIds.form_text_size)
                .setHintTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance()
                        .getColorId("common_form_input_placeholder_text")))
                .setBackground(drawable)
                .setPadding(mPaddingHorizontal, mPaddingVertical, mPaddingHorizontal,
                mPaddingVertical);

        // The emoji error message comes from the string resource membersecurityquestion_e_emoji.
        item.setContainsEmojiMessage(
                mContext.getString(AppConfigHolder.getInstance()
                .getStringId("membersecurityquestion_e_emoji"))
        );
        mItemEditHelper.editDefaultSecurityQuestionAnswerItemBeforeGetter(mContext, item);
        return item;
    }

    /**
     * Security-question picker. A pick forwards to itemClick.
     */
    public PickerItem getSecurityQuestionItem(FormSettingDataItem data, Drawable drawable) {
        PickerItem item = getDefaultSettingPickerItem(drawable)
                .setLabelText(data.getTitle(mContext))
                .setPlaceholder(data.getPlaceholder(mContext))
                .setOnPickedListener((pickerItem -> {
                    itemClick(pickerItem, data, data.getEdit_type() != 0);
                }));
        // The preselected question comes from the local config, not from the item's default value.
        // The raw question is stored as the value, and its display text is resolved through
        // MemberReflectHelper.
        String question = AppConfigHolder.getInstance().getLocalConfigHelper()
                .getMemberDefaultSecurityQuestion();
        if (!TextUtils.isEmpty(question)) {
            item.setValue(question);
            item.setDisplayValue(
                    MemberReflectHelper.getInstance().getSecurityQuestionDisplayText(mContext, question)
            );
        }
        if (data.isRequired()) {
            item.setErrorText(Utility.getItemEmptyErrorText(mContext, data.getTitle(mContext)));
        }
        return item;
    }

    /**
     * Generic picker. A non-empty default becomes both the display text and the value, and
     * required items get the empty-item error text.
     */
    public PickerItem getSimplePickerItem(FormSettingDataItem data, Drawable drawable) {
        PickerItem pickerItem = getDefaultSettingPickerItem(drawable)
                .setLabelText(data.getTitle(mContext))
                .setPlaceholder(data.getPlaceholder(mContext))
                .setOnPickedListener((pickerItem1 -> {
                    itemClick(pickerItem1, data, data.getEdit_type() != 0);
                }));

        if (!TextUtils.isEmpty(data.getDefault_value())) {
            pickerItem.setDisplayValue(data.getDefault_value());
            pickerItem.setValue(data.getDefault_value());
        }

        if (data.isRequired()) {
            pickerItem.setErrorText(Utility.getItemEmptyErrorText(mContext, data.getTitle(mContext)));
        }
        return pickerItem;
    }

    /**
     * Runs checkItemEditType for every item whose edit_type is 2, across all sections, hidden
     * items included.
     */
    public void resetFormItemEditType(){
        StreamHelper.of(mDataList)
                .flatMap(section -> StreamHelper.of(section.getItems()))
                .filter(item -> item.getEdit_type() == 2)
                .forEach(data -> {
                    // The lookup is by item id, so a hidden or unregistered item gets null here,
                    // and so does any item before getFormAdapter has run.
                    BaseFormItem item = (BaseFormItem) mItemViewMap.get(data.getItem_id());
                    checkItemEditType(item, data);
                });
    }

    /**
     * Applies the data-driven settings shared by all edit-text rows: title, hint, input type,
     * default text and the required-item error.
     */
    private void setEditTextItemSetting(FormSettingDataItem data, EditTextItem item) {
        item.setTitleText(data.getTitle(mContext))
                .setHint(data.getPlaceholder(mContext));
        // edit_type 0 makes the field non-typable, and a finger lift calls itemClick with error
        // checking off.
        if (data.getEdit_type() == 0) {
            item.setInputType(InputType.TYPE_NULL);
            item.getEditText().setOnTouchListener((v, event) -> {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    itemClick(item, data, false);
                }
                // Returning false keeps the touch from being consumed.
                return false;
            });
        } else {
            // The capitalization flags are ORed into the data's input type unless they equal
            // Integer.MIN_VALUE, which marks them as absent. For example, TYPE_CLASS_TEXT (0x1)
            // with TYPE_TEXT_FLAG_CAP_WORDS (0x2000) gives 0x2001.
            int inputType = data.getEditTextInputType();
            int capitalizationType = data.getCapitalizationType();
            if(capitalizationType != Integer.MIN_VALUE){
                inputType = inputType | capitalizationType;
            }
            item.setInputType(inputType);
        }
        // A non-empty default pre-fills the input text.
        if (!TextUtils.isEmpty(data.getDefault_value())) {
            item.setInputString(data.getDefault_value());
        }
        if (data.isRequired()) {
            item.setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, data.getTitle(mContext)));
        }
    }

    /**
     * The int overloads from here on resolve the drawable resource through ContextCompat and then
     * delegate to the Drawable version.
     */
    public EditTextItem getDefaultSettingInvoiceCarrierItem(int drawableId) {
        return getDefaultSettingInvoiceCarrierItem(ContextCompat.getDrawable(mContext, drawableId));
    }
    public EditTextItem getDefaultSettingMobileItem(int drawableId) {
        return getDefaultSettingMobileItem(ContextCompat.getDrawable(mContext, drawableId));
    }

    /**
     * Asynchronous build. It gathers each distinct, non-empty header and footer config key, adds a
     * fixed key when an item with id 18 or 22 is present, loads all of them through
     * ConfigCacheHelper, writes the loaded header and footer text onto the sections, and then
     * returns the synchronous getFormAdapter result through the callback.
     */
    public void getFormAdapter(BaseFormKitHelperAdapterCallback callback) {
        // Header and footer keys are collected from every section, with empty keys dropped and
        // duplicates removed, so each key is requested once.
        List<String> configKeys = StreamHelper.concat(StreamHelper.of(mDataList)
                                .map(FormSettingDataSection::getHeader_config_key),
                        StreamHelper.of(mDataList)
                                .map(FormSettingDataSection::getFooter_config_key))
                .filter(id -> !TextUtils.isEmpty(id))
                .distinct()
                .toList();

        // Adds "friend_recommend" to the request when any item, hidden ones included, has id 18.
        // Id 22 adds "store_recommend" the same way below.
        boolean showFriendRecommend = StreamHelper.of(mDataList)
                .flatMap(t -> StreamHelper.of(t.getItems()))
                .anyMatch(value -> value.getItem_id() == 18);
        if (showFriendRecommend) {
            configKeys.add("friend_recommend");
        }

        boolean showStoreRecommend = StreamHelper.of(mDataList)
                .flatMap(t -> StreamHelper.of(t.getItems()))
                .anyMatch(value -> value.getItem_id() == 22);
        if (showStoreRecommend) {
            configKeys.add("store_recommend");
        }

        ConfigCacheHelper.getInstance().loadConfigs(mContext, configKeys, new ConfigCacheCallback() {
            @Override
            public void onDataLoad(ConfigCacheResult configData) {
                // Only sections with a config key are updated. If the key is missing from the
                // loaded map, the header or footer becomes null, and getFormAdapter then treats it
                // as empty.
                StreamHelper.of(mDataList)
                        .forEach(section -> {
                            if (!TextUtils.isEmpty(section.getHeader_config_key())) {
                                section.setHeader(configData.getConfigMap().get(section.getHeader_config_key()));
                            }
                            if (!TextUtils.isEmpty(section.getFooter_config_key())) {
                                section.setFooter(configData.getConfigMap().get(section.getFooter_config_key()));
                            }
                        });

                // A null callback is allowed. The configs are still loaded and the sections
                // updated, but no adapter is delivered.
                if (callback != null) {
                    callback.onAdapterReady(getFormAdapter());
                }
            }

            @Override
            public void onLoadFail(boolean isForceStop, String mainTitle, String subTitle) {
                if (callback != null) {
                    callback.onFailure(isForceStop, mainTitle, subTitle);
                }
            }
        });
    }

    public EditTextItem getDefaultSettingEmailItem(int drawableId) {
        return getDefaultSettingEmailItem(ContextCompat.getDrawable(mContext, drawableId));
    }
    public EditTextItem getDefaultSettingNameItem(int drawableId) {
        return getDefaultSettingNameItem(ContextCompat.getDrawable(mContext, drawableId));
    }
    public EditTextItem getDefaultSettingVerifyCodeItem(int drawableId) {
        return getDefaultSettingVerifyCodeItem(ContextCompat.getDrawable(mContext, drawableId));
    }
    public EditTextItem getDefaultAddressItem(int drawableId) {
        return getDefaultAddressItem(ContextCompat.getDrawable(mContext, drawableId));
    }
    /**
     * Header or footer row that puts the text in the value slot with multi-line wrapping.
     * Alignment 0, 1 and 2 map to start, center and end, and any other value keeps the view's own
     * gravity.
     */
    public TextItem getHeaderOrFooter(String headerOrFooter, int alignment) {
        int itemGapDouble = mContext.getResources().getDimensionPixelSize(DimenIds.item_gap_doulble);
        TextItem textItem = new TextItem(mContext).setGravity(Gravity.NO_GRAVITY).setValue(headerOrFooter)
                .setValueTextColor(ContextCompat.getColor(mContext,
                        AppConfigHolder.getInstance().getColorId("background_text_second")))
                .setValueSize(DimenIds.form_text_size)
                .setPadding(mPaddingHorizontal, itemGapDouble,
                        mPaddingHorizontal, itemGapDouble).setClickable(false).setFocusable(false);
        // Turning off single-line mode lets long header and footer text wrap instead of being cut
        // to one line.
        textItem.getTextView().setSingleLine(false);

        switch (alignment) {
            case 0:
                textItem.getTextView().setGravity(Gravity.START);
                break;
            case 1:
                textItem.getTextView().setGravity(Gravity.CENTER);
                break;
            case 2:
                textItem.getTextView().setGravity(Gravity.END);
                break;
            default:
                break;
        }
        return textItem;
    }
    public CheckItem getDefaultSettingCheckItem(int drawableId) {
        return getDefaultSettingCheckItem(ContextCompat.getDrawable(mContext, drawableId));
    }
    public EditTextItem getDefaultSettingEditTextItem(int drawableId) {
        return getDefaultSettingEditTextItem(ContextCompat.getDrawable(mContext, drawableId));
    }
    public SecurityQuestionAnswerItem getSecurityQuestionAnswerItem(int drawableId) {
        return getSecurityQuestionAnswerItem(ContextCompat.getDrawable(mContext, drawableId));
    }

    /**
     * Account row for form data: the default account row, then the shared edit-text settings. The
     * input type from those settings replaces the phone type set earlier.
     */
    private AccountItem getDefaultAccountItem(FormSettingDataItem data, Drawable drawable) {
        AccountItem input = getDefaultAccountItem(drawable);
        setEditTextItemSetting(data, input);
        return input;
    }

    /**
     * Declared to return EditTextItem although it delegates to the PasswordItem factory, so
     * callers get the row typed as its base class.
     */
    public EditTextItem getDefaultSettingPasswordItem(int drawableId) { return getDefaultSettingPasswordItem(ContextCompat.getDrawable(mContext, drawableId));}
    public PasswordItem getDefaultSettingPaymentPasswordItem(int drawableId) {
        return getDefaultSettingPaymentPasswordItem(ContextCompat.getDrawable(mContext, drawableId));
    }
    public AccountItem getDefaultAccountItem(int drawableId) { return getDefaultAccountItem(ContextCompat.getDrawable(mContext, drawableId)); }

    public PickerItem getDefaultSettingPickerItem(int drawableId) {
        return getDefaultSettingPickerItem(ContextCompat.getDrawable(mContext, drawableId));
    }

    /**
     * Result interface for the asynchronous getFormAdapter. onAdapterReady receives an adapter
     * built after the header and footer text has been loaded, and onFailure receives the config
     * load's failure arguments.
     */
    public interface BaseFormKitHelperAdapterCallback {
        void onAdapterReady(FormAdapter adapter);
        void onFailure(boolean isForceStop, String mainTitle, String subTitle);
    }
}
