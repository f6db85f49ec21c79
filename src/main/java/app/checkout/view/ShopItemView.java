/*
 * Displays one shop entry as a themed card with an image, a title and a name, several texts, three
 * status lines and a rating bar. The constructor looks up every child view by id and then colours
 * each text and separator from the app config, so styling is in place before any setter runs.
 * Callers then fill in and show or hide parts through setters that each return the view for
 * chaining. They can also reach the three status texts directly through getters.
 */
package app.checkout.view;

import theme.ThemeManager;
import config.AppConfigHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmshop.ViewIds;
import com.ixvovo.mmrmshop.ShopResourceIds;
import com.ixvovo.mmrmshop.widget.ShopRatingBar;

import form.BaseFormItem;

/**
 * Extends BaseFormItem, which supplies getView; getLayoutId picks the shop_item_view layout and
 * getErrorMsg returns null.
 */
public class ShopItemView
    extends BaseFormItem {

    /**
     * Used for loading the image and fetching the rating drawables.
     */
    private Context context;

    private ImageView image;

    private TextView titleText;

    private TextView nameText;

    private TextView subText;

    private TextView estimatedTimeText;

    private TextView captionText;

    private TextView detailText;

    private TextView badgeText;

    private TextView orderStatusText;

    private TextView paymentStatusText;

    private TextView deliveryStatusText;

    private ConstraintLayout container;

    private CardView card;

    private TextView statusText;

    private TextView infoText;

    private TextView tagText;

    private TextView extraText;

    private View separatorTop;

    private View separatorBottom;

    private RelativeLayout ratingContainer;

    private ShopRatingBar ratingBar;

    public ShopItemView(Context context) {
        super(context);
        this.context = context;
        // defineView must run before initView, because initView styles the fields that defineView
        // fills.
        defineView();
        initView();
    }

    private void initView() {
        // initView is called only from the constructor, so each colour is read by key from
        // AppConfigHolder once, when the view is built.
        card.setCardBackgroundColor(AppConfigHolder.getInstance().getColor("common_list_background")
                                        .intValue());
        nameText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text")
                                  .intValue());
        subText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text")
                                 .intValue());
        estimatedTimeText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text")
                                   .intValue());
        captionText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text")
                                     .intValue());
        detailText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text")
                                    .intValue());
        tagText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text")
                                 .intValue());
        infoText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text")
                                  .intValue());
        badgeText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_emphasize_text")
                                   .intValue());
        orderStatusText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text")
                                      .intValue());
        paymentStatusText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text")
                                    .intValue());
        deliveryStatusText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text")
                                   .intValue());
        // These two pass the colour object straight to setBackgroundColor and rely on unboxing,
        // where the other lines call intValue.
        separatorTop.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_list_separate_line"));
        separatorBottom.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_list_separate_line"));
        statusText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text")
                                    .intValue());
        extraText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text")
                                   .intValue());
        // The image starts visible, and no setter here hides it.
        image.setVisibility(View.VISIBLE);
        // Titles are kept to one line and cut with an ellipsis at the end.
        titleText.setMaxLines(1);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        ratingBar.setUnselectDrawable(ContextCompat.getDrawable(context, ThemeManager.getInstance().getRatingUnselectedDrawableId()));
        ratingBar.setSelectedDrawable(ContextCompat.getDrawable(context, ThemeManager.getInstance().getRatingSelectedDrawableId()));
        // The bar is disabled, and its value comes only from setRatingValue.
        ratingBar.setEnabled(false);
    }

    /**
     * The three status getters expose the views so callers can set text, colour or visibility
     * beyond what the setters offer.
     */
    public TextView getDeliveryStatusText() {
        return deliveryStatusText;
    }

    public TextView getOrderStatusText() {
        return orderStatusText;
    }

    public TextView getPaymentStatusText() {
        return paymentStatusText;
    }

    /**
     * The badge lives in the emphasize_text view and uses the emphasize colour set in initView.
     */
    public ShopItemView setBadgeText(String text) {
        badgeText.setText(text);
        return this;
    }

    /**
     * Several fields sit on ids with other names: estimatedTimeText on price_text, orderStatusText
     * on old_price_text, paymentStatusText on seller_text, deliveryStatusText on count_text and
     * badgeText on emphasize_text. Changing those ids in the layout therefore moves these fields.
     */
    protected void defineView() {
        image = getView().findViewById(ViewIds.item_image);
        titleText = getView().findViewById(ViewIds.item_title);
        nameText = getView().findViewById(ViewIds.name_text);
        subText = getView().findViewById(ViewIds.sub_text);
        estimatedTimeText = getView().findViewById(ViewIds.price_text);
        tagText = getView().findViewById(ViewIds.tag_text);
        infoText = getView().findViewById(ViewIds.info_text);
        captionText = getView().findViewById(ViewIds.caption_text);
        detailText = getView().findViewById(ViewIds.detail_text);
        badgeText = getView().findViewById(ViewIds.emphasize_text);
        orderStatusText = getView().findViewById(ViewIds.old_price_text);
        paymentStatusText = getView().findViewById(ViewIds.seller_text);
        deliveryStatusText = getView().findViewById(ViewIds.count_text);
        container = getView().findViewById(ViewIds.item_container);
        card = getView().findViewById(ViewIds.item_card);
        statusText = getView().findViewById(ViewIds.status_text);
        extraText = getView().findViewById(ViewIds.extra_text);
        separatorTop = getView().findViewById(ViewIds.separator_top);
        separatorBottom = getView().findViewById(ViewIds.separator_bottom);
        ratingContainer = getView().findViewById(ViewIds.rating_container);
        ratingBar = getView().findViewById(ViewIds.rating_bar);
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return ShopResourceIds.shop_item_view;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden delivery status gives up its space in the
     * layout.
     */
    public ShopItemView setDeliveryStatusVisible(boolean visible) {
        if (visible) {
            deliveryStatusText.setVisibility(View.VISIBLE);
        } else {
            deliveryStatusText.setVisibility(View.GONE);
        }
        return this;
    }

    public ShopItemView setDetailText(String text) {
        detailText.setText(text);
        return this;
    }

    public ShopItemView setCaptionText(String text) {
        captionText.setText(text);
        return this;
    }

    /**
     * Caption and detail text are shown or hidden together as a pair, with GONE so that hidden
     * ones take no space.
     */
    public ShopItemView setCaptionVisible(boolean visible) {
        if (visible) {
            captionText.setVisibility(View.VISIBLE);
            detailText.setVisibility(View.VISIBLE);
        } else {
            captionText.setVisibility(View.GONE);
            detailText.setVisibility(View.GONE);
        }
        return this;
    }

    public ShopItemView setEstimatedTimeText(String text) {
        estimatedTimeText.setText(text);
        return this;
    }

    public ShopItemView setSubText(String text) {
        subText.setText(text);
        return this;
    }

    /**
     * Loading is left to ImageHelper with the stored context, and the view keeps no record of the
     * url.
     */
    public ShopItemView setImageUrl(String url) {
        ImageHelper.loadImage(context, image, url);
        return this;
    }

    public ShopItemView setTitle(String text) {
        titleText.setText(text);
        return this;
    }

    /**
     * Sets the only colour this class applies to titleText, since initView does not colour it;
     * without this call the layout's own colour applies.
     */
    public ShopItemView setTitleColor(int color) {
        titleText.setTextColor(color);
        return this;
    }

    /**
     * Hides the whole rating container, while setRatingVisible below toggles only the bar.
     */
    public ShopItemView setRatingContainerVisible(boolean visible) {
        if (visible) {
            ratingContainer.setVisibility(View.VISIBLE);
        } else {
            ratingContainer.setVisibility(View.GONE);
        }
        return this;
    }

    public ShopItemView setStatusText(String text) {
        statusText.setText(text);
        return this;
    }

    /**
     * Passes the value straight to the bar with no range check here.
     */
    public ShopItemView setRatingValue(int value) {
        ratingBar.setCurrentRatingValue(value);
        return this;
    }

    public ShopItemView setRatingVisible(boolean visible) {
        if (visible) {
            ratingBar.setVisibility(View.VISIBLE);
        } else {
            ratingBar.setVisibility(View.GONE);
        }
        return this;
    }

    public ShopItemView setNameText(String text) {
        nameText.setText(text);
        return this;
    }

    public ShopItemView setInfoText(String text) {
        infoText.setText(text);
        return this;
    }

    public ShopItemView setTagText(String text) {
        tagText.setText(text);
        return this;
    }

    public ShopItemView setExtraText(String text) {
        extraText.setText(text);
        return this;
    }

}
