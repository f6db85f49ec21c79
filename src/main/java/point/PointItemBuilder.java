package point;

import android.content.Context;
import android.widget.TextView;

import com.pelmelia.app.R;

import form.BaseFormItem;

/**
 * A form row telling what a redemption costs in one point type: the point's title, then the
 * amount and the unit. The setters return this so calls can be chained.
 */
public class PointItemBuilder extends BaseFormItem {

    public PointItemBuilder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.formview_item_point;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    private TextView text(int id) {
        return getView().findViewById(id);
    }

    public PointItemBuilder setTitleColor(int color) {
        text(R.id.point_item_title).setTextColor(color);
        return this;
    }

    /** The colour of the unit after the amount. */
    public PointItemBuilder setSubtitleColor(int color) {
        text(R.id.point_item_unit).setTextColor(color);
        return this;
    }

    /** The colour of the amount. */
    public PointItemBuilder setEmphasisColor(int color) {
        text(R.id.point_item_amount).setTextColor(color);
        return this;
    }

    public PointItemBuilder setTitle(String title) {
        text(R.id.point_item_title).setText(title);
        return this;
    }

    public PointItemBuilder setAmount(int amount) {
        text(R.id.point_item_amount).setText(String.valueOf(amount));
        return this;
    }

    public PointItemBuilder setUnit(String unit) {
        text(R.id.point_item_unit).setText(unit);
        return this;
    }
}
