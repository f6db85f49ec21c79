/*
 * Builds the checkout form row for paying with points: a title, a highlighted point value, and a
 * labelled amount input with a note below it. The constructor binds child views and then applies
 * themed text, colors and backgrounds. Callers fill in the point value through the chainable
 * setPointValue. They attach their own handling to the input and note views, which are handed out
 * as they are.
 */
package app.checkout.view;

import theme.ThemeManager;

import theme.AppConfigManager;

import android.content.Context;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvovo.mmrmshop.R;

import form.BaseFormItem;

import com.ixvovo.mmrmbase.resource.ResourceManager;

public class PointDiscountItem extends BaseFormItem {

    private Context context;
    private RelativeLayout container;
    private TextView titleText;
    private TextView pointValueText;
    private TextView amountLabel;
    private EditText amountInput;
    private TextView noteView;

    public PointDiscountItem(Context context) {
        super(context);
        this.context = context;
        defineView();
        initView();
    }

    /**
     * Looks up the child views in the item view. It must run before initView, which dereferences
     * every field set here.
     */
    protected void defineView() {
        pointValueText = getView().findViewById(R.id.tv_shopcheckout_pointdiscount_value);
        titleText = getView().findViewById(R.id.tv_title);
        container = getView().findViewById(R.id.rl_shopcheckout_pointdiscount_container);
        amountLabel = getView().findViewById(R.id.tv_shopcheckout_pointdiscount_label);
        amountInput = getView().findViewById(R.id.et_shopcheckout_pointdiscount_input);
        noteView = getView().findViewById(R.id.tv_shopcheckout_pointdiscount_note);
    }

    private void initView() {
        getView().setBackground(AppConfigManager.getInstance().getItemBackground());
        //set text
        titleText.setText(ResourceManager.getInstance().getStringId("shopcheckout_pointdiscounttitle"));
        //set theme color
        titleText.setTextColor(ResourceManager.getInstance().getColor("common_list_main_text"));
        pointValueText.setTextColor(ResourceManager.getInstance().getColor("text_important"));
        container.setBackground(AppConfigManager.getInstance().getInputBackground());

        amountLabel.setText(ResourceManager.getInstance().getStringId("shopcheckout_discountamount"));
        amountLabel.setTextColor(ResourceManager.getInstance().getColor("common_list_main_text"));
        // The hint and its color come from the same resource manager as the entered text color, so
        // the placeholder follows the theme too.
        amountInput.setHint(ResourceManager.getInstance().getStringId("shopcheckout_p_discountamount"));
        amountInput.setTextColor(ResourceManager.getInstance().getColor("common_form_input_entered_text"));
        amountInput.setHintTextColor(ResourceManager.getInstance().getColor("common_form_input_placeholder_text"));
        noteView.setTextColor(ResourceManager.getInstance().getColor("common_list_main_text"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.formitem_item_pointdiscount_info;
    }

    @Override
    public String getErrorMsg() {
        // Returns null unconditionally, and no check of the entered amount happens in this item.
        return null;
    }

    public PointDiscountItem setPointValue(String pointValue) {
        pointValueText.setText(pointValue);
        return this;
    }

    /**
     * The input is returned directly, so reading, parsing and validating the amount are left to
     * the caller.
     */
    public EditText getAmountInput() {
        return amountInput;
    }

    public TextView getNoteView(){
        return noteView;
    }
}
