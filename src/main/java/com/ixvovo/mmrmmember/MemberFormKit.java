/*
 * Adapts the base form kit helper to member profile data. setData stores a MemberProfileDataBean;
 * getFormAdapter builds the rows and copies that profile into them by item id; getData copies the
 * rows back into the same bean. Row clicks arrive in itemClick, which sends terms, brand and store
 * rows to their listeners. Call setData before getFormAdapter to prefill the form, and setTerm
 * before a terms row can be matched.
 */
package com.ixvovo.mmrmmember;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.InviteCodeItem;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmbase.model.local.FormSettingDataSection;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmtermapi.model.TermBean;

import java.util.ArrayList;
import java.util.List;

import form.BaseFormItem;
import form.FormAdapter;
import formitem.StringResources;
import formkit.EditTextItem;
import formkit.PickerItem;

/**
 * The member forms (registration, activation, profile) on the form kit: it fills the rows from a
 * member profile and reads the profile back from them, by item id (1 name, 2 mobile, 3 password,
 * 7 birthday, 11 email, 13 address, 15 e-invoice carrier, 18 invite code, 21 recommend store).
 * Clicks on the terms (8), brand (20) and store (21) rows go to their listeners.
 */
public class MemberFormKit extends BaseFormKitHelper<MemberProfileDataBean> {

    private final Context context;
    private MemberProfileDataBean profile;
    /**
     * Starts empty, so a terms click before setTerm matches nothing instead of iterating null.
     */
    private List<TermBean> terms = new ArrayList<>();
    private OnRecommendClickListener onRecommendBrandClickListener;
    private OnRecommendClickListener onRecommendStoreClickListener;
    private OnTermItemClickListener onTermItemClickListener;

    public MemberFormKit(Context context, List<? extends FormSettingDataSection> dataList) {
        super(context, dataList);
        this.context = context;
    }

    /** Hears a click on a brand or store row; isNormalClick is false for a read-only row. */
    public interface OnRecommendClickListener {
        void onClick(BaseFormItem formItem, FormSettingDataItem item, boolean isNormalClick);
    }

    /** Hears a click on a terms row, with the term it shows. */
    public interface OnTermItemClickListener {
        void onClick(BaseFormItem formItem, TermBean termBean, boolean isCheckableClick);
    }

    public void setOnRecommendBrandClickListener(OnRecommendClickListener listener) {
        onRecommendBrandClickListener = listener;
    }

    public void setOnRecommendStoreClickListener(OnRecommendClickListener listener) {
        onRecommendStoreClickListener = listener;
    }

    public void setOnTermItemClickListener(OnTermItemClickListener listener) {
        onTermItemClickListener = listener;
    }

    /** The terms the terms rows stand for, matched by title. */
    public void setTerm(List<TermBean> terms) {
        // The list is kept as given, not copied.
        this.terms = terms;
    }

    /** The rows built, filled from the profile set by setData. */
    @Override
    public FormAdapter getFormAdapter() {
        // The base builds the rows first, so getItemView can find them by id during the fill.
        FormAdapter adapter = super.getFormAdapter();
        // Without a profile the rows keep their defaults, but the edit-type reset below still
        // runs.
        if (profile != null) {
            setInput(1, profile.getName());
            setInput(2, profile.getMobile());
            setInput(11, profile.getEmail());
            setInput(13, profile.getAddress());
            setInput(15, profile.getEinvoiceCarrierNo());
            setInput(18, profile.getReferral_code());
            // The stored birthday string is used as both value and display value, so it appears
            // exactly as stored.
            if (getItemView(7) instanceof PickerItem && !TextUtils.isEmpty(profile.getBirthday())) {
                ((PickerItem) getItemView(7)).setValue(profile.getBirthday()).setDisplayValue(profile.getBirthday());
            }
        }
        // Runs after the fill, so any edit-type check it makes sees the profile's values rather
        // than empty rows.
        resetFormItemEditType();
        return adapter;
    }

    private void setInput(int itemId, String value) {
        // An empty value leaves the row untouched, so a blank profile field never clears the row's
        // default. An id with no row gives null, which fails instanceof and is skipped.
        if (getItemView(itemId) instanceof EditTextItem && !TextUtils.isEmpty(value)) {
            ((EditTextItem) getItemView(itemId)).setInputString(value);
        }
    }

    private String getInput(int itemId, String current) {
        BaseFormItem item = getItemView(itemId);
        // A row missing from this form keeps the bean's current value. For example, a form without
        // row 3 leaves the stored password as it was.
        return item instanceof EditTextItem ? ((EditTextItem) item).getInputString() : current;
    }

    @Override
    public void setData(MemberProfileDataBean data) {
        // The reference is stored, not copied; getData later writes into this same object.
        profile = data;
    }

    /** The profile set by setData (or a new one), with what the rows hold now. */
    @Override
    public MemberProfileDataBean getData() {
        // Whether set earlier or new, the bean is changed in place and returned.
        MemberProfileDataBean data = profile != null ? profile : new MemberProfileDataBean();
        data.setName(getInput(1, data.getName()));
        data.setMobile(getInput(2, data.getMobile()));
        data.setPassword(getInput(3, data.getPassword()));
        data.setEmail(getInput(11, data.getEmail()));
        data.setAddress(getInput(13, data.getAddress()));
        data.setEinvoiceCarrierNo(getInput(15, data.getEinvoiceCarrierNo()));
        data.setReferral_code(getInput(18, data.getReferral_code()));
        // When the picker row exists, its value replaces the birthday, even if the value is empty.
        if (getItemView(7) instanceof PickerItem) {
            data.setBirthday(((PickerItem) getItemView(7)).getValue());
        }
        // Only the store row (21) is read back; the brand row (20) sets nothing in the bean.
        if (getItemView(21) instanceof StringResources) {
            data.setStore_code(((StringResources) getItemView(21)).getCode());
        }
        // Keeping the updated bean lets a later getFormAdapter refill the rows from it.
        profile = data;
        return data;
    }

    public boolean isEinvoiceCarrierItemValueEmpty() {
        BaseFormItem item = getItemView(15);
        // Returns true when row 15 is missing or is not a text row, as well as when it is empty.
        return !(item instanceof EditTextItem) || TextUtils.isEmpty(((EditTextItem) item).getInputString());
    }

    @Override
    public void itemClick(BaseFormItem item, FormSettingDataItem data, boolean checkErrorItem) {
        switch (data.getItem_id()) {
            case 8:
                if (onTermItemClickListener != null) {
                    for (TermBean term : terms) {
                        // Matches each term's title against the row's localized title. Every match
                        // calls the listener, so two terms with the same title give two calls.
                        if (TextUtils.equals(term.getTitle(), data.getTitle(context))) {
                            onTermItemClickListener.onClick(item, term, checkErrorItem);
                        }
                    }
                }
                break;
            case 20:
                // Casts row 20 to StringResources; an inactive row ignores the click.
                if (onRecommendBrandClickListener != null && ((StringResources) item).isActive()) {
                    onRecommendBrandClickListener.onClick(item, data, checkErrorItem);
                }
                break;
            case 21:
                if (onRecommendStoreClickListener != null && ((StringResources) item).isActive()) {
                    onRecommendStoreClickListener.onClick(item, data, checkErrorItem);
                }
                break;
            default:
                break;
        }
    }

    /** A row editable only until set (edit type 2) turns read-only once it holds a value. */
    @Override
    public void checkItemEditType(BaseFormItem item, FormSettingDataItem data) {
        // Any text row passed here that holds a value stops taking keyboard input, while an empty
        // one stays editable.
        if (item instanceof EditTextItem && !TextUtils.isEmpty(((EditTextItem) item).getInputString())) {
            ((EditTextItem) item).setInputType(InputType.TYPE_NULL);
        }
    }

    @Override
    public BaseFormItem getInviteCodeItem(FormSettingDataItem data, Drawable drawable) {
        InviteCodeItem item = new InviteCodeItem(context);
        item.setBackground(drawable);
        item.setTitleText(data.getTitle(context)).setHint(data.getPlaceholder(context));
        // The empty-field error is set only for required rows, so an optional empty invite code
        // passes.
        if (data.isRequired()) {
            item.setEmptyErrorMessage(Utility.getItemEmptyErrorText(context, data.getTitle(context)));
        }
        // The base helper's edit step runs on the new row before it is returned.
        getFormItemEditHelper().editDefaultReferralCodeBeforeGetter(context, item);
        return item;
    }

    @Override
    public BaseFormItem getRecommendStoreItem(FormSettingDataItem data, Drawable drawable) {
        StringResources item = new StringResources(context);
        item.setBackgroundDrawable(drawable);
        item.setTitle(data.getTitle(context));
        // Reports a normal click for any edit type other than 0, and false for edit type 0.
        item.setOnClickListener(() -> itemClick(item, data, data.getEdit_type() != 0));
        return item;
    }
}
