package popup;

import android.content.Context;

import com.ixvovo.mmrmbase.widget.PointPopupRootView;

import java.util.ArrayList;
import java.util.List;

/** Builds the popup of a point balance and the points due to expire. */
public class PointPopupBuilder {
    private final Context context;
    private String amount = "";
    private String expiringAmount = "";
    private int unit;
    private List expiringList = new ArrayList();

    public PointPopupBuilder(Context context) {
        this.context = context;
    }

    public PointPopupBuilder setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public PointPopupBuilder setExpiringAmount(String expiringAmount) {
        this.expiringAmount = expiringAmount;
        return this;
    }

    /** The string resource of the unit shown after each number. */
    public PointPopupBuilder setUnit(int unit) {
        this.unit = unit;
        return this;
    }

    /** The PointDueToExpireBean entries, earliest first. */
    public PointPopupBuilder setExpiringList(List expiringList) {
        this.expiringList = expiringList;
        return this;
    }

    public PointPopupRootView build() {
        return new PointPopupRootView(context, amount, expiringAmount, context.getString(unit), expiringList);
    }
}
