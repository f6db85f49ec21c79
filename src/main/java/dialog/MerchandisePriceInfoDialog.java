package dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.ixvovo.mmrmshop.model.local.MerchandisePriceDiscountData;
import com.ixvovo.mmrmshop.model.local.MerchandisePriceInfoData;

/**
 * The price breakdown of one merchandise entry: unit price and amount, then, when it was
 * discounted, each discounted part and the totals before and after.
 */
public class MerchandisePriceInfoDialog {
    private final Context context;
    private MerchandisePriceInfoData data;

    public MerchandisePriceInfoDialog(Context context) {
        this.context = context;
    }

    public void setData(MerchandisePriceInfoData data) {
        this.data = data;
    }

    /** The same as setData, under the name the order return screen calls. */
    public void setPriceInfoData(MerchandisePriceInfoData data) {
        setData(data);
    }

    public void show() {
        StringBuilder message = new StringBuilder(data.getUnitPriceAndAmount());
        if (!data.getDiscountDataList().isEmpty()) {
            for (MerchandisePriceDiscountData discount : data.getDiscountDataList()) {
                message.append("\n");
                if (discount.getPromotionTitle() != null) {
                    message.append(discount.getPromotionTitle()).append(" ");
                }
                message.append(discount.getSellingUnitPriceAndAmount()).append(" = ").append(discount.getTotal());
            }
            message.append("\n").append(data.getTotalPrice()).append(" → ").append(data.getTotalDiscountPrice());
        }
        new AlertDialog.Builder(context)
                .setTitle(data.getTitle())
                .setMessage(message.toString())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
