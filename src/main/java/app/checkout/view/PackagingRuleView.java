/*
 * Lists packaging rules as a single-choice set of radio buttons, one inflated row per rule showing
 * its name and fee. Callers add rules in display order through addRule or addRuleView, and can
 * register an OnRuleSelectedListener. The code keeps only one button checked: a click checks the
 * pressed button, records its id in selectedId, unchecks every other button in ruleButtons and
 * then notifies the listener.
 */
package app.checkout.view;

import theme.AppConfigManager;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import theme.ThemeManager;

import shopstrings.ShopStringProvider;

import config.AppConfigHolder;

import util.BrightnessHelper;

import stream.StreamHelper;

import com.ixvovo.mmrmshop.ViewIds;
import com.ixvovo.mmrmshop.ShopResourceIds;
import com.ixvovo.mmrmshop.model.local.ShopPackagingRuleData;

import java.util.ArrayList;
import java.util.List;

import form.BaseFormItem;

public class PackagingRuleView extends BaseFormItem {

    private Context context;

    private ConstraintLayout containerLayout;
    private TextView titleLabel;

    private LinearLayout ruleLayout;
    private OnRuleSelectedListener listener;
    /**
     * Holds every added button in add order; updateSelection walks this list to uncheck the rest.
     */
    private List<AppCompatRadioButton> ruleButtons = new ArrayList<>();
    /**
     * Generated id of the checked button. It changes on a click or when a rule is added checked,
     * and the listener fires only when a click changes it.
     */
    private int selectedId;
    private View divider;

    public PackagingRuleView(Context context) {
        super(context);
        this.context = context;
        defineView();
        initView();
    }

    protected void defineView() {
        containerLayout = getView().findViewById(ViewIds.itemContainer);
        titleLabel = getView().findViewById(ViewIds.ruleTitle);
        divider = getView().findViewById(ViewIds.ruleDivider);
        ruleLayout = getView().findViewById(ViewIds.ruleList);
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return ShopResourceIds.packagingRule;
    }

    public void addRule(ShopPackagingRuleData rule) {
        addRuleView(rule, false);
    }

    /**
     * Each inflated row carries the same ruleRadioButton id, so the button gets a freshly
     * generated id that lets selectedId and the click comparison tell rows apart. The row is
     * inflated without attaching, filled, and then appended by addView. Adding a rule with
     * isChecked true sets selectedId without calling the listener or unchecking buttons added
     * earlier.
     */
    public void addRuleView(ShopPackagingRuleData rule, boolean isChecked) {
        View root = LayoutInflater.from(context).inflate(ShopResourceIds.packagingRuleItem, ruleLayout, false);
        TextView feeLabel = root.findViewById(ViewIds.ruleFee);
        AppCompatRadioButton ruleButton = root.findViewById(ViewIds.ruleRadioButton);
        ruleButton.setId(View.generateViewId());
        feeLabel.setTextColor(AppConfigHolder.getInstance().getColorScheme().getSecondTextColor());
        ruleButton.setTextColor(AppConfigHolder.getInstance().getColorScheme().getSecondTextColor());
        ruleButton.setButtonDrawable(ThemeManager.getInstance().getRadioButtonDrawable());
        ruleButton.setChecked(isChecked);
        if (isChecked) {
            selectedId = ruleButton.getId();
        }
        ruleButton.setOnClickListener(view -> onRuleClicked(rule, view));
        ruleButtons.add(ruleButton);
        ruleButton.setText(rule.getRuleName());
        feeLabel.setText(rule.getFeeText());
        ruleLayout.addView(root);
    }

    /**
     * A click on the already-selected button does nothing, so the listener hears about each
     * selection once. Otherwise the button is checked and recorded, and every other button is
     * unchecked before the listener is told.
     */
    private void onRuleClicked(ShopPackagingRuleData rule, View view) {
        if (selectedId != view.getId()) {
            ((AppCompatRadioButton) view).setChecked(true);
            selectedId = view.getId();
            updateSelection(view.getId());
            if (listener != null) {
                listener.onRuleSelected(rule);
            }
        }
    }

    // Unchecks every rule button except the one with the given id.
    private void updateSelection(int id) {
        StreamHelper.of(ruleButtons)
                .forEach(view -> uncheckOthers(id, view));
    }


    private void initView() {
        containerLayout.setBackground(AppConfigManager.getInstance().getItemBackground());
        titleLabel.setText(context.getString(ShopStringProvider.getInstance().getPackagingTitle()));
        titleLabel.setTextColor(AppConfigHolder.getInstance().getColorScheme().getMainTextColor());
        divider.setBackgroundColor(AppConfigHolder.getInstance().getColorScheme().getSeparatorColor());
        // Dividers are drawn only between rows. Three rules give two 10dp spacer squares in the
        // spacer color, with none above the first row or below the last.
        ruleLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable villageShape = new GradientDrawable();
        villageShape.setSize(BrightnessHelper.dpToPx(context, 10), BrightnessHelper.dpToPx(context, 10));
        villageShape.setColor(AppConfigHolder.getInstance().getColorScheme().getSpacerColor());
        ruleLayout.setDividerDrawable(villageShape);

    }

    public void setListener(OnRuleSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnRuleSelectedListener {

        void onRuleSelected(ShopPackagingRuleData rule);

    }
    /**
     * Skips the button whose id matches, so the one just checked stays checked.
     */
    private static void uncheckOthers(int id, AppCompatRadioButton radioButton) {
        if (id != radioButton.getId()) {
            radioButton.setChecked(false);
        }
    }
}
