package form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One item of a form: it inflates its layout (getLayoutId) once, on the first getView call, and a
 * FormView shows that view. getErrorMsg tells what is wrong with the item's input, or null.
 */
public abstract class BaseFormItem {
    private final Context context;
    private View view;
    private Object tag;

    public BaseFormItem(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();

    public abstract String getErrorMsg();

    /** Marks the item (e.g. with its settings key) so that it can be matched back later. */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public View getView() {
        if (view == null) {
            // A throwaway parent keeps the root's layout_width/height and margins.
            view = LayoutInflater.from(context).inflate(getLayoutId(), new FrameLayout(context), false);
        }
        return view;
    }
}
