/*
 * Shows a title and a subtitle over a root layout whose background and padding callers set. It
 * applies no theme colours or strings: the constructor only looks up the three views. The banner's
 * look comes from the layout and the chained setters.
 */
package app.checkout.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvovo.mmrmshop.ViewIds;
import com.ixvovo.mmrmshop.ShopResourceIds;

import form.BaseFormItem;

public class TitledBannerView extends BaseFormItem {
    // View
    private Context context;
    private RelativeLayout rootLayout;
    private TextView titleText;
    private TextView subtitleText;

    public TitledBannerView(Context context) {
        super(context);
        this.context = context;
        defineView();
    }

    @Override
    public int getLayoutId() {
        return ShopResourceIds.item_titled_banner;
    }

    /**
     * Runs in the constructor before any setter can be called, since every setter writes to these
     * fields.
     */
    protected void defineView() {
        rootLayout = getView().findViewById(ViewIds.layout_banner_root);
        titleText = getView().findViewById(ViewIds.tv_title);
        subtitleText = getView().findViewById(ViewIds.tv_subtitle);
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    // 設定根 RelativeLayout 背景
    public TitledBannerView setBackgroundDrawable(Drawable drawable) {
        rootLayout.setBackground(drawable);
        return this;
    }

    // 設定根 RelativeLayout Padding
    public TitledBannerView setPaddingValues(int left, int top, int right, int bottom) {
        // Values are in pixels, as View.setPadding expects, and all four paddings are replaced at
        // once.
        rootLayout.setPadding(left, top, right, bottom);
        return this;
    }

    // 設定副標題文字
    public TitledBannerView setSubtitleText(String text) {
        subtitleText.setText(text);
        return this;
    }

    // 設定標題文字
    public TitledBannerView setTitleText(String text) {
        titleText.setText(text);
        return this;
    }
}
