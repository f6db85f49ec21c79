/*
 * Displays one spec option as a row with a title, an optional signed add-price and a button drawn
 * as a radio or a checkbox, and tracks whether it is selected. Clicking the button or the row
 * flips the selection through notifySelectionChanged. That call updates the selected title and the
 * running add-price, then passes the new state to the listener. The constructor finds the views
 * before initView fills them, and initView's setAvailable call can already flip a default option
 * on and call the listener.
 */
package app.checkout.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshop.ShopResourceIds;
import com.ixvovo.mmrmshop.ViewIds;
import com.ixvovo.mmrmshopapi.model.shop.ShopSpecOptionBean;

import config.AppConfigHolder;
import form.BaseFormItem;
import theme.ThemeManager;

public class SpecOptionView extends BaseFormItem {
    private Context context;
    private TextView titleView;
    private TextView priceView;
    private SpecOptionListener optionListener;
    private ShopSpecOptionBean optionBean;
    private boolean selected = false;
    private AppCompatRadioButton radioButton;
    private RelativeLayout container;
    private int itemId;
    private String selectedTitle;
    /**
     * Holds the option's add-price while selected and zero otherwise, since it starts at zero and
     * each toggle adds or subtracts the same amount.
     */
    private int addPriceTotal;
    private String buttonType;

    public interface SpecOptionListener {
        void onChecked(boolean checked);
    }

    public SpecOptionView(Context context, ShopSpecOptionBean optionBean, SpecOptionListener optionListener, String buttonType) {
        super(context);
        this.context = context;
        this.optionBean = optionBean;
        this.optionListener = optionListener;
        this.buttonType = buttonType;
        defineView();
        initData();
        initView();
    }

    protected void defineView() {
        radioButton = getView().findViewById(ViewIds.spec_option_button);
        titleView = getView().findViewById(ViewIds.title_text);
        priceView = getView().findViewById(ViewIds.add_price_text);
        container = getView().findViewById(ViewIds.item_container);
    }

    public int getId() {
        return itemId;
    }

    @Override
    public int getLayoutId() {
        return ShopResourceIds.item_spec_option;
    }

    private void initData() {
        itemId = optionBean.getId();
    }

    private void initView() {
        titleView.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
        priceView.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
        setTitleText(optionBean.getTitle());
        // A zero price shows no price text. A positive price uses the add format; a negative one
        // uses the minus format with the absolute value, so -15 shows 15 inside the minus string.
        if (optionBean.getIntAddPrice() != 0) {
            if (optionBean.getIntAddPrice() > 0) {
                setPriceText(context.getString(AppConfigHolder.getInstance().getStringResId("g_shop_addprice_add"), context.getString(AppConfigHolder.getInstance().getStringResId("g_shop_price"), Utility.getThousandFormat(optionBean.getIntAddPrice()))));
            } else {
                setPriceText(context.getString(AppConfigHolder.getInstance().getStringResId("g_shop_addprice_minus"), context.getString(AppConfigHolder.getInstance().getStringResId("g_shop_price"), Utility.getThousandFormat(Math.abs(optionBean.getIntAddPrice())))));
            }
        }
        setAvailable(!optionBean.isOut_of_stock());
    }

    public void toggleSelected() {
        if (selected) {
            selected = false;
            selectedTitle = "";
            addPriceTotal -= optionBean.getIntAddPrice();
        } else {
            selected = true;
            selectedTitle = optionBean.getTitle();
            addPriceTotal += optionBean.getIntAddPrice();
        }
        // Forces the button to match selected. A click on a radio button can only check it, so
        // this call is what shows the unchecked state after a second click.
        setRadioChecked(selected);
    }

    private void setRadioChecked(boolean checked) {
        radioButton.setChecked(checked);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setPriceText(String price) {
        priceView.setText(price);
    }

    public SpecOptionView setAvailable(boolean isAvailable) {
        if (isAvailable) {
            // A default, in-stock option is toggled on here during construction, and the listener
            // is called with true.
            if (optionBean.isIs_default()) {
                notifySelectionChanged();
            }
            radioButton.setEnabled(true);
            radioButton.setOnClickListener(this::onRadioClicked);
            container.setOnClickListener(this::onContainerClicked);
            // Any buttonType other than radio gets the checkbox drawables.
            if (TextUtils.equals(buttonType, "radio")) {

                radioButton.setButtonDrawable(ThemeManager.getInstance().getRadioButtonDrawable());
            } else {
                radioButton.setButtonDrawable(ThemeManager.getInstance().getCheckBoxDrawable());
            }
        } else {
            // An unavailable option gets no click listeners and a disabled drawable, and its
            // button only mirrors the current selected flag.
            radioButton.setEnabled(false);
            if (TextUtils.equals(buttonType, "radio")) {
                radioButton.setButtonDrawable(ThemeManager.getInstance().getDisabledRadioButtonDrawable());
            } else {
                radioButton.setButtonDrawable(ThemeManager.getInstance().getDisabledCheckBoxDrawable());
            }
            setRadioChecked(selected);
        }
        return this;
    }

    private void onRadioClicked(View radioButton) {
        notifySelectionChanged();
    }

    private void onContainerClicked(View view) {
        notifySelectionChanged();
    }

    public void setTitleText(String title) {
        if (!optionBean.isOut_of_stock()) {
            titleView.setText(title);
        } else {
            // Out-of-stock titles are wrapped in the g_shop_specoutofstock format string.
            titleView.setText(context.getString(AppConfigHolder.getInstance().getStringResId("g_shop_specoutofstock"), title));
        }
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public void notifySelectionChanged() {
        // Toggles before notifying, so the listener receives the new state.
        toggleSelected();
        optionListener.onChecked(selected);
    }

    public String getSelectedTitle() {
        // Returns an empty string instead of null before the first toggle.
        return selectedTitle == null ? "" : selectedTitle;
    }

    public int getAddPriceTotal() {
        return addPriceTotal;
    }
}
