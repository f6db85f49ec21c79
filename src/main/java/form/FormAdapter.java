package form;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a form in order. A FormView shows them when the adapter is set on it.
 */
public class FormAdapter {
    private final List<BaseFormItem> items = new ArrayList<>();
    private Runnable observer;

    public void addItem(BaseFormItem item) {
        items.add(item);
    }

    public void addAdapter(BaseFormItem item) {
        addItem(item);
    }

    public void addFormItem(BaseFormItem item) {
        addItem(item);
    }

    /** Drops all items, so that a form can be built again. */
    public void clear() {
        items.clear();
    }

    public int getItemCount() {
        return items.size();
    }

    public BaseFormItem getItem(int position) {
        return items.get(position);
    }

    public int size() {
        return getItemCount();
    }

    public int getFormItemCount() {
        return getItemCount();
    }

    public BaseFormItem getFormItem(int position) {
        return getItem(position);
    }

    /** The error message of the first item not filled in right, or null when all are. */
    public String getFirstErrorMsg() {
        for (BaseFormItem item : items) {
            String message = item.getErrorMsg();
            if (message != null && !message.isEmpty()) {
                return message;
            }
        }
        return null;
    }

    /** Whether every item is filled in right. */
    public boolean isComplete() {
        return getFirstErrorMsg() == null;
    }

    public boolean isValid() {
        return isComplete();
    }

    public boolean isAllFilled() {
        return isComplete();
    }

    public boolean isFormValid() {
        return isComplete();
    }

    /** Set by the FormView showing this adapter, which shows the items again when told. */
    public void setObserver(Runnable observer) {
        this.observer = observer;
    }

    /** Tells the FormView showing this adapter that items were added. */
    public void notifyDataSetChanged() {
        if (observer != null) {
            observer.run();
        }
    }
}
