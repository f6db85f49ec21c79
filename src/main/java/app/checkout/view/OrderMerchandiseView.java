/*
 * Renders one pack of an order as a form row. The constructor looks up the child views and applies
 * theme colours. Callers store the pack, amount and selling total through chained setters, and
 * bind writes them into the views and builds the spec rows. Spec rows are inflated into
 * specContainer along one of two paths chosen by the merchandise type: one joined line of options
 * for a "single" merchandise, or one line per item across every combination block for any other
 * type. Tapping the action button hands the stored pack to the registered OnPackClickListener.
 */
package app.checkout.view;

import theme.AppConfigManager;
import config.AppConfigHolder;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvovo.mmrmshop.DimenIds;
import com.ixvovo.mmrmshop.ViewIds;
import com.ixvovo.mmrmshop.ShopResourceIds;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderMerchandiseCombinationBlockBean;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderMerchandiseItemBean;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderMerchandisePackBean;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderMerchandiseSpecBean;

import java.util.ArrayList;
import java.util.List;

import form.BaseFormItem;

/**
 * One order pack row with a title, amount, selling total, spec lines and an action button. Call
 * setPack before bind, and optionally setAmount and setSellingTotal, because bind reads those fields.
 */
public class OrderMerchandiseView
    extends BaseFormItem {

    /**
     * Kept for inflating rows, reading string resources and resolving colours after construction.
     */
    private Context context;

    /**
     * Null until setListener runs, and notifyPackClick does nothing while it is null.
     */
    private OnPackClickListener listener;

    private RelativeLayout packContainer;

    private TextView titleText;

    private LinearLayout specContainer;

    private TextView amountText;

    private TextView sellingTotalText;

    private TextView actionButton;

    /**
     * Read by bind, bindSpecs and notifyPackClick, and null until setPack runs.
     */
    private ShopOrderMerchandisePackBean pack;

    private int amount;

    private String sellingTotal;

    public OrderMerchandiseView(Context context) {
        super(context);
        this.context = context;
        // defineView must run first because initView styles the views that defineView looks up; in
        // the other order those fields would still be null.
        defineView();
        initView();
    }

    /**
     * Inflates one spec line whose dot image is set but then hidden with GONE, so the text sits
     * without a bullet; bindSpecs uses this for the joined options of a single merchandise.
     */
    private void addSpecRow(String value) {
        View specView = LayoutInflater.from(context).inflate(ShopResourceIds.spec_row, null);
        TextView textView = specView.findViewById(ViewIds.spec_text);
        ImageView imageView = specView.findViewById(ViewIds.spec_dot);
        imageView.setImageResource(AppConfigHolder.getInstance().getDrawableResId("img_shop_set_dot_n"));
        imageView.setVisibility(View.GONE);
        textView.setText(value);
        textView.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text")
                .intValue());
        specContainer.addView(specView);
    }

    /**
     * Uses the same row layout as addSpecRow, but the dot keeps whatever visibility the layout
     * gives it, so item lines of a combination can show a bullet that single-merchandise spec
     * lines lack.
     */
    private void addTitleRow(String value) {
        View titleView = LayoutInflater.from(context).inflate(ShopResourceIds.spec_row, null);
        ImageView imageView = titleView.findViewById(ViewIds.spec_dot);
        TextView textView = titleView.findViewById(ViewIds.spec_text);
        imageView.setImageResource(AppConfigHolder.getInstance().getDrawableResId("img_shop_set_dot_n"));
        textView.setText(value);
        textView.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text")
                .intValue());
        specContainer.addView(titleView);
    }

    private void initView() {
        getView().setBackground(AppConfigManager.getInstance().getItemBackground());
        titleText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text")
                .intValue());
        amountText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text")
                .intValue());
        sellingTotalText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text")
                .intValue());
        // The button only relays to notifyPackClick, so a tap has no effect until a listener is
        // set.
        actionButton.setOnClickListener(view -> {
            notifyPackClick();
        });
        // A fresh rounded drawable is built from a themed colour resource and the button corner
        // radius dimension; setButtonBackgroundColor later swaps it for one with the same radius.
        GradientDrawable background = new GradientDrawable();
        background.setColor(
                ContextCompat.getColor(context, AppConfigHolder.getInstance().getColorResId("shop_order_record_shopinfo_button_background")
                        .intValue()));
        background.setCornerRadius(context.getResources()
                .getDimensionPixelSize(DimenIds.button_corner_radius));
        actionButton.setBackground(background);
        actionButton.setTextColor(ContextCompat.getColor(context, AppConfigHolder.getInstance().getColorResId("shop_order_record_shopinfo_button_text")
                .intValue()));
    }

    /**
     * Appends every option of the spec in its order, so options from several specs line up spec
     * after spec.
     */
    private static void addOptionsToList(List list,
                                         ShopOrderMerchandiseSpecBean spec) {
        Stream.of(spec.getOption())
                .forEach(option -> list.add(option));
    }

    /**
     * Does the same appending as addOptionsToList; showItem calls this one while bindSpecs calls
     * the other.
     */
    private static void addSpecOptionsToList(List list,
                                             ShopOrderMerchandiseSpecBean spec) {
        Stream.of(spec.getOption())
                .forEach(value -> list.add(value));
    }

    /**
     * An item with no specs gets its bare title. Otherwise all its options are joined by the
     * separator string and passed with the title into the shopcart_itemtitleformat format string.
     * For example, options Red and L become Red, then the separator, then L, and that text is the
     * second format argument after the title.
     */
    private void showItem(ShopOrderMerchandiseItemBean item) {
        if (item.getSpec().isEmpty()) {
            addTitleRow(item.getTitle());
        } else {
            List title = new ArrayList();
            Stream.of(item.getSpec())
                    .forEach(spec -> addSpecOptionsToList(title, spec));
            String spec = (String) Stream
                    .of(title)
                    .collect(Collectors.joining(
                            context.getString(AppConfigHolder.getInstance()
                                    .getStringResId("g_shop_specseparator"))));
            addTitleRow(context.getString(AppConfigHolder.getInstance()
                    .getStringResId("shopcart_itemtitleformat"), item.getTitle(), spec));
        }
    }

    private void addCombinationItems(ShopOrderMerchandiseCombinationBlockBean block) {
        Stream.of(block.getItem())
                .forEach(item -> showItem(item));
    }

    /**
     * For a "single" merchandise only the first item of the first combination block is read, so
     * both lists must hold at least one element or get(0) throws IndexOutOfBoundsException. Any
     * other type walks every block and every item in it.
     */
    private void bindSpecs() {
        if (TextUtils.equals(pack.getMerchandise()
                        .getType(),
                "single")) {
            List list = pack.getMerchandise()
                    .getItem_combination()
                    .get(0)
                    .getItem()
                    .get(0)
                    .getSpec();
            List options = new ArrayList();
            Stream.of(list)
                    .forEach(spec -> addOptionsToList(options, (ShopOrderMerchandiseSpecBean) spec));
            // With no options the join gives an empty string; the row is still added, and the
            // check below then hides the whole container.
            addSpecRow((String) Stream
                    .of(options)
                    .collect(Collectors.joining(
                            context.getString(AppConfigHolder.getInstance()
                                    .getStringResId("g_shop_specseparator")))));
            if (options.isEmpty()) {
                specContainer.setVisibility(View.GONE);
            }
        } else {
            // This branch never hides specContainer, even when the combination list is empty.
            Stream.of(pack.getMerchandise()
                            .getItem_combination())
                    .forEach(block -> addCombinationItems(block));
        }
    }

    /**
     * Caches child views by id. amountText is bound to emphasize_text and sellingTotalText to
     * time_text, so changing those ids in the layout moves these fields.
     */
    protected void defineView() {
        packContainer = getView().findViewById(ViewIds.pack_container);
        titleText = getView().findViewById(ViewIds.pack_title);
        specContainer = getView().findViewById(ViewIds.spec_container);
        amountText = getView().findViewById(ViewIds.emphasize_text);
        sellingTotalText = getView().findViewById(ViewIds.time_text);
        actionButton = getView().findViewById(ViewIds.action_button);
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return ShopResourceIds.order_merchandise_view;
    }

    /**
     * pack must be set first, or this throws NullPointerException. amount is 0 unless setAmount
     * has run, and a null sellingTotal leaves the selling total text empty. Each call appends the spec
     * rows again, because specContainer is never cleared here.
     */
    public OrderMerchandiseView bind() {
        titleText.setText(pack.getMerchandise()
                .getTitle());
        // The amount becomes a string argument of the shoporderrecord_amount2 format, so an amount
        // of 3 is inserted as "3".
        amountText.setText(context.getString(AppConfigHolder.getInstance()
                        .getStringResId("shoporderrecord_amount2"),
                String.valueOf(amount)));
        sellingTotalText.setText(sellingTotal);
        bindSpecs();
        return this;
    }

    public TextView getSellingTotalText() {
        return sellingTotalText;
    }

    protected void notifyPackClick() {
        // The pack passed on is whatever setPack last stored.
        if (listener != null) {
            listener.onPackClick(pack);
        }
    }

    public OrderMerchandiseView setAmount(int amount) {
        this.amount = amount;
        return this;
    }

    /**
     * Targets packContainer, not the root view whose background initView set.
     */
    public OrderMerchandiseView setPackBackground(Drawable background) {
        packContainer.setBackground(background);
        return this;
    }

    public OrderMerchandiseView setSellingTotal(String sellingTotal) {
        this.sellingTotal = sellingTotal;
        return this;
    }

    /**
     * Replaces the drawable from initView with a new one of the same corner radius, so the rounded
     * shape survives a colour change.
     */
    public OrderMerchandiseView setButtonBackgroundColor(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(context.getResources()
                .getDimensionPixelSize(DimenIds.button_corner_radius));
        background.setColor(color);
        actionButton.setBackground(background);
        return this;
    }

    public OrderMerchandiseView setListener(OnPackClickListener listener) {
        this.listener = listener;
        return this;
    }

    public OrderMerchandiseView setButtonTextColor(int color) {
        actionButton.setTextColor(color);
        return this;
    }

    public OrderMerchandiseView setButtonText(String text) {
        actionButton.setText(text);
        return this;
    }

    public OrderMerchandiseView setPack(ShopOrderMerchandisePackBean pack) {
        this.pack = pack;
        return this;
    }

    /**
     * Callback for the action button, which receives the pack stored at the time of the click.
     */
    public interface OnPackClickListener {

        void onPackClick(ShopOrderMerchandisePackBean pack);

    }

}
