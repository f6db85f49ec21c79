package shopstrings;

import com.pelmelia.app.R;

/** The shop module's texts, as string resource ids, under the names its screens ask for. */
public class ShopStringProvider {
    private static final ShopStringProvider INSTANCE = new ShopStringProvider();

    public static ShopStringProvider getInstance() {
        return INSTANCE;
    }

    /** The nav bar button that opens the rating page of an order. */
    public Integer getRateButtonStringId() {
        return R.string.shop_rate_button;
    }

    public Integer getRatingTitleStringId() {
        return R.string.shop_rating_title;
    }

    public Integer getCommentTitleStringId() {
        return R.string.shop_comment_title;
    }

    /** The header of an order's rating section. */
    public Integer getRatingSectionStringId() {
        return R.string.shop_rating_section;
    }

    /** Takes the fee, thousand-formatted. */
    public Integer getPackagingFeeStringId() {
        return R.string.shop_packaging_fee_format;
    }

    /** Takes the packaging rule's name. */
    public Integer getPackagingRuleStringId() {
        return R.string.shop_packaging_rule_format;
    }

    /** The label of the packaging fee row of an order summary. */
    public Integer getSummaryTitleRes() {
        return R.string.shop_packaging_fee_title;
    }
}
