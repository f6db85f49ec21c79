package formitem;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelmelia.app.R;

import form.BaseFormItem;

/**
 * A form row with a check box and a title, such as the terms the member agrees to. A row with an
 * error text must be checked: getErrorMsg gives that text while it is not.
 */
public class TermItem extends BaseFormItem {
    private String errorText;

    public TermItem(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.formkit_check_item;
    }

    @Override
    public String getErrorMsg() {
        return errorText != null && !isChecked() ? errorText : null;
    }

    public CheckBox getCheckBox() {
        return getView().findViewById(R.id.form_item_check);
    }

    public View getContainer() {
        return getView();
    }

    protected TextView getTitleView() {
        return getView().findViewById(R.id.form_item_title);
    }

    public void setChecked(boolean checked) {
        getCheckBox().setChecked(checked);
    }

    public boolean isChecked() {
        return getCheckBox().isChecked();
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }
}
