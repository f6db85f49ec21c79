/*
 * Shows a product's rating as a star bar with a title, a count text and a score text. The
 * constructor binds the views, then sets the bar's selected and unselected drawables from theme
 * ids and disables it, so the shown code changes its value only through setRating. setCountVisible
 * shows or hides count and score together and then recomputes whether the divider appears.
 */
package app.checkout.view;

import theme.ThemeManager;

import theme.AppConfigManager;

import config.AppConfigHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvovo.mmrmshop.ViewIds;
import com.ixvovo.mmrmshop.ShopResourceIds;
import com.ixvovo.mmrmshop.widget.ShopRatingBar;

import form.BaseFormItem;

public class ProductRatingView extends BaseFormItem {

    /**
     * Needed by initView to load the rating drawables from their resource ids.
     */
    private Context context;

    private ConstraintLayout containerLayout;
    private TextView titleText;
    private TextView ratingCountText;
    private TextView ratingText;
    private ShopRatingBar ratingBar;
    private View divider;

    public ProductRatingView(Context context) {
        super(context);
        this.context = context;
        defineView();
        initView();
    }

    /**
     * The divider is shown only when both the title and the count are VISIBLE; for example,
     * setCountVisible(false) hides it even when the title shows. It is recomputed only from
     * setCountVisible, so until that is first called the divider keeps the visibility from the
     * layout.
     */
    private void updateDividerVisibility() {
        if (titleText.getVisibility() == View.VISIBLE && ratingCountText.getVisibility() == View.VISIBLE) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }
    private void initView() {
        ratingBar.setSelectedDrawable(androidx.core.content.ContextCompat.getDrawable(context, ThemeManager.getInstance().getRatingSelectedDrawableId()));
        ratingBar.setUnselectDrawable(androidx.core.content.ContextCompat.getDrawable(context, ThemeManager.getInstance().getRatingUnselectedDrawableId()));
        ratingBar.setEnabled(false);
        containerLayout.setBackground(AppConfigManager.getInstance().getItemBackground());
        divider.setBackgroundColor(AppConfigHolder.getInstance().getColorScheme().getSeparatorColor());
        titleText.setTextColor(AppConfigHolder.getInstance().getColorScheme().getMainTextColor());
        ratingCountText.setTextColor(AppConfigHolder.getInstance().getColorScheme().getMainTextColor());
        ratingText.setTextColor(AppConfigHolder.getInstance().getColorScheme().getSecondTextColor());
    }
    public ProductRatingView setScoreText(String content) {
        ratingText.setText(content);
        return this;
    }

    public ProductRatingView setCountText(String content) {
        ratingCountText.setText(content);
        return this;
    }

    /**
     * The score text follows the count's visibility. updateDividerVisibility must run after both
     * are set, because it reads ratingCountText's new visibility.
     */
    public ProductRatingView setCountVisible(boolean isVisible) {
        int newVisibility = isVisible ? View.VISIBLE : View.GONE;
        ratingCountText.setVisibility(newVisibility);
        ratingText.setVisibility(newVisibility);
        updateDividerVisibility();
        return this;
    }

    public ProductRatingView setTitleText(String content) {
        titleText.setText(content);

        return this;
    }

    protected void defineView() {
        containerLayout = getView().findViewById(ViewIds.itemContainer);
        titleText = getView().findViewById(ViewIds.ratingTitle);
        ratingBar = getView().findViewById(ViewIds.ratingBar);
        ratingCountText = getView().findViewById(ViewIds.ratingCount);
        ratingText = getView().findViewById(ViewIds.ratingScore);
        divider = getView().findViewById(ViewIds.ratingDivider);
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return ShopResourceIds.productRating;
    }

    /**
     * Passes the value unchanged to the bar; no range check is done here.
     */
    public ProductRatingView setRating(int rating) {
        ratingBar.setCurrentRatingValue(rating);
        return this;
    }

}
