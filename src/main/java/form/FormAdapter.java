package form;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a form in order. A FormView shows them when the adapter is set on it.
 */
public class FormAdapter {
    private final List<BaseFormItem> items = new ArrayList<>();

    public void addItem(BaseFormItem item) {
        items.add(item);
    }

    public int getItemCount() {
        return items.size();
    }

    public BaseFormItem getItem(int position) {
        return items.get(position);
    }
}
