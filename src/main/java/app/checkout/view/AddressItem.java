/*
 * Renders one selectable address row in a form, with a title, the full address as subtitle and a
 * radio button. The constructor stores the address and builds the joined address text, then binds
 * child views (defineView) and styles them (initView). That order is required because initView
 * uses the views looked up in defineView. Clicking the radio button or the row reports the current
 * selected flag to the SelectionListener. The flag itself changes only through toggleSelected (or
 * toggleChecked), which also syncs the radio button.
 */
package app.checkout.view;

import theme.AppConfigManager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.ixvovo.mmrmmemberdataapi.model.backend.MyCustomAddressBean;
import com.ixvovo.mmrmshop.R;

import form.BaseFormItem;

import com.ixvovo.mmrmbase.resource.ResourceManager;

import theme.ThemeManager;

public class AddressItem extends BaseFormItem {

    private SelectionListener listener;
    private Context context;
    private MyCustomAddressBean address;
    private String addressText;
    private RelativeLayout clickArea;
    private TextView titleText;
    private TextView subtitleText;
    private AppCompatRadioButton radioButton;
    private boolean selected;

    public AddressItem(Context context, MyCustomAddressBean address, SelectionListener listener) {
        super(context);
        this.context = context;
        this.address = address;
        // City, district and street are joined with no separator, so parts "A", "B" and "C" give
        // "ABC". String.format writes a null part as the text null.
        this.addressText = String.format("%s%s%s", address.getCity(), address.getDistrict(), address.getAddress());
        this.listener = listener;
        defineView();
        initView();
    }

    public MyCustomAddressBean getAddress() {
        // Returns an empty bean in place of null, so callers can read fields without a null check.
        return address == null ? new MyCustomAddressBean() : address;
    }

    public String getAddressText() {
        return addressText == null ? "" : addressText;
    }

    public MyCustomAddressBean getAddressBean() {
        return getAddress();
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    protected void defineView() {
        radioButton = getView().findViewById(R.id.rb_shopaddress_item);
        titleText = getView().findViewById(R.id.tv_title);
        subtitleText = getView().findViewById(R.id.tv_shopaddress_item_subtitle);
        clickArea = getView().findViewById(R.id.rl_item);
    }

    private void initView() {
        getView().setBackground(AppConfigManager.getInstance().getItemBackground());
        //設定主題的色彩資訊
        titleText.setTextColor(ResourceManager.getInstance().getColor("common_list_main_text"));
        subtitleText.setTextColor(ResourceManager.getInstance().getColor("common_list_second_text"));
        // A non-empty remark becomes the title. Otherwise the title falls back to city plus
        // district, so "A" and "B" give "AB".
        if (!TextUtils.isEmpty(address.getRemark()))
            setTitleText(address.getRemark());
        else
            setTitleText(String.format("%s%s", address.getCity(), address.getDistrict()));

        setSubtitleText(String.format("%s%s%s", address.getCity(), address.getDistrict(), address.getAddress()));
        radioButton.setEnabled(true);
        // Both click targets only notify and leave selected unchanged, so the value passed is the
        // state before any toggle.
        radioButton.setOnClickListener(v -> notifyListener());
        clickArea.setOnClickListener(v -> notifyListener());
        radioButton.setButtonDrawable(ThemeManager.getInstance().getRadioButtonDrawable());
    }

    private void setRadioChecked(boolean checked) {
        radioButton.setChecked(checked);
    }

    @Override
    public int getLayoutId() {
        return R.layout.formitem_item_shop_address;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isChecked() {
        return isSelected();
    }

    public void toggleChecked() {
        toggleSelected();
    }

    public void toggleSelected() {
        // Flips the stored flag and pushes it to the radio button, so the view and isSelected stay
        // in agreement.
        if (selected) {
            selected = false;
        } else {
            selected = true;
        }
        setRadioChecked(selected);
    }

    public void setSubtitleText(String text) {
        subtitleText.setText(text);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void notifyListener() {
        listener.onSelectionChanged(selected);
    }


    public interface SelectionListener {
        void onSelectionChanged(boolean selected);
    }
}
