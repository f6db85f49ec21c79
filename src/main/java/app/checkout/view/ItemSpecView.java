/*
 * Shows one selectable item row inside a combination block, tracking whether it is picked and what
 * its spec options add to the price. The constructor copies the item's specs into ShopSpecData
 * objects that hold the option selections. It then looks up the views and renders the title, the
 * chosen-option text, the signed add price, the required marker, the selectability and the action
 * button. Taps on the row or the radio go through notifySelectionChanged, which flips the
 * selection, adjusts the running totalPrice and calls the listener. The spec-picker button opens
 * another screen with the current specs. Selections saved in a cart can be replayed through
 * applyCartSpecs or restoreCartSpecs, which rebuild the specs and re-render the row.
 */
package app.checkout.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import theme.ThemeManager;
import config.AppConfigHolder;
import theme.AppConfigManager;

import java.util.stream.Collectors;
import stream.StreamHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshop.ShopResourceIds;
import com.ixvovo.mmrmshop.ShopStringIds;
import com.ixvovo.mmrmshop.ViewIds;
import com.ixvovo.mmrmshop.model.local.ShopSpecData;
import com.ixvovo.mmrmshop.model.local.ShopSpecOptionData;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseSpecBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopItemBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import form.BaseFormItem;

/**
 * 選取商品row
 */
public class ItemSpecView extends BaseFormItem {

    private Context context;
    private AppCompatRadioButton radioButton;
    private TextView titleText;
    private TextView optionText;
    private TextView requiredText;
    private TextView addPriceText;
    private TextView actionButton;
    private RelativeLayout itemLayout;
    private Listener listener;

    /**
     * This value and itemIndex identify the row to the spec picker screen.
     */
    private int combinationBlockId;
    private int itemIndex;
    private int itemId;
    private String itemTitle;
    private ShopItemBean item;
    /**
     * The value "radio" picks radio drawables; any other value, including null, picks checkbox
     * drawables.
     */
    private String selectionMode;

    /**
     * Holds one ShopSpecData per spec of the item. Option selection state lives in these objects,
     * and every price and text calculation reads it from here.
     */
    private List<ShopSpecData> specList = new ArrayList<>();

    private boolean selected;
    private String selectedTitle;
    /**
     * The sum of the selected options' add prices, recomputed only by updateOptionAddPrice during
     * initView.
     */
    private int optionAddPrice;
    /**
     * A running sum changed only by toggleSelected. With balanced toggles it equals item add price
     * plus optionAddPrice while selected, and 0 while not.
     */
    private int totalPrice;

    /**
     * Callback for item selection changes.
     */
    public interface Listener {
        void onSelectionChanged(boolean isSelected);

    }

    public ItemSpecView(Context context, int combinationBlockId, int itemIndex, ShopItemBean item, Listener listener, String selectionMode) {
        super(context);

        this.context = context;
        this.combinationBlockId = combinationBlockId;
        this.itemIndex = itemIndex;
        this.item = item;
        // The specs are rebuilt before defineView and initView, because initView reads specList
        // for the option text and the add price.
        this.specList = StreamHelper.of(item.getSpec()).map((specBean) -> {
            return new ShopSpecData(specBean);
        }).toList();
        this.listener = listener;
        this.selectionMode = selectionMode;

        defineView();
        initData();
        initView();
    }

    private void initData() {
        this.itemId = item.getId();
        this.itemTitle = item.getTitle();
    }

    private void initView() {
        titleText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
        addPriceText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
        optionText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
        requiredText.setTextColor(AppConfigHolder.getInstance().getColor("text_important"));
        requiredText.setText(AppConfigHolder.getInstance().getStringId("g_shop_itemrequired"));

        // 設定商品名稱
        setTitleText(item.getTitle());

        // 設定商品規格
        refreshOptionText();

        // 設定商品加價金額
        updateOptionAddPrice();

        // 將商品本身加價與規格加價相加
        int totalAddPrice = item.getIntAddPrice() + optionAddPrice;

        // Zero shows no price. A positive sum uses the "add" format. A negative sum uses the
        // "minus" format with the absolute value, so -50 is shown through the minus string with
        // 50.
        if (totalAddPrice != 0) {
            if (totalAddPrice > 0) {
                setAddPriceText(context.getString(AppConfigHolder.getInstance().getStringId("g_shop_addprice_add"), context.getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(totalAddPrice))));
            } else {
                setAddPriceText(context.getString(AppConfigHolder.getInstance().getStringId("g_shop_addprice_minus"), context.getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(Math.abs(totalAddPrice)))));
            }

        } else {
            setAddPriceText("");
        }

        // 設定是否可勾選
        setSelectable(!item.isOut_of_stock());

        // 設定操作按鈕
        updateActionButton();
    }

    /**
     * 顯示或隱藏必填標示
     */
    public void setRequiredVisible(boolean specText) {
        if (specText) {
            // 是必填
            requiredText.setVisibility(View.VISIBLE);
        } else {
            // 是選填 或 無規格
            requiredText.setVisibility(View.GONE);
        }
    }

    public void toggleSelected() {
        if (selected) {
            selected = false;
            selectedTitle = "";
            // 減去勾選時的前價格
            totalPrice -= (item.getIntAddPrice() + optionAddPrice);
        } else {
            selected = true;
            selectedTitle = item.getTitle();
            // 將勾選時的加價金額加回計算
            totalPrice += (item.getIntAddPrice() + optionAddPrice);
        }

        setRadioChecked(selected);
        refreshOptionText();
    }

    /**
     * 取得商品名稱
     *
     * @return
     */
    public String getItemTitle() {
        return itemTitle;
    }

    /**
     * 取得要送出的規格data結構
     *
     * @return
     */
    public List getAdjustedSpecs() {
        // A spec enters the result only if at least one of its options is selected. Example: spec
        // 5 with option 11 selected and option 12 not selected yields one bean with id 5 and
        // options [11].
        List adjustedSpecs = new ArrayList<>();

        StreamHelper.of(specList).forEach((specData) -> {
            ShopCartMerchandiseSpecBean shopCartMerchandiseSpecBean = new ShopCartMerchandiseSpecBean();

            List options = new ArrayList<>();
            StreamHelper.of(specData.getOption()).filter((optionData) -> optionData.isSelected()).forEach((optionData) -> options.add(optionData.getId()));

            if (!options.isEmpty()) {
                shopCartMerchandiseSpecBean.setId(specData.getId());
                shopCartMerchandiseSpecBean.setOption(options);

                adjustedSpecs.add(shopCartMerchandiseSpecBean);
            }
        });

        return adjustedSpecs;
    }

    public String getSelectedTitle() {
        // selectedTitle is null until the first toggle, so this returns an empty string in that
        // state.
        return selectedTitle == null ? "" : selectedTitle;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * 是否已經達成該商品的加購要求
     *
     * @return
     */
    public boolean isSpecSatisfied() {
        List specErrorStrings = new ArrayList<>();

        // Only specs with a positive selection_min can fail this check. The AtomicInteger serves
        // as a counter that can be changed inside the lambda.
        StreamHelper.of(specList).filter((specData) -> specData.getSelection_min() > 0).forEach((specData) -> {
            AtomicInteger atomicInteger = new AtomicInteger();
            StreamHelper.of(specData.getOption()).forEach((optionData) -> {
                if (optionData.isSelected()) {
                    atomicInteger.getAndIncrement();
                }
            });
            // Example: selection_min 2 with one selected option records the spec's title, so the
            // method returns false.
            if (atomicInteger.get() < specData.getSelection_min()) {
                specErrorStrings.add(specData.getTitle());
            }
        });

        return specErrorStrings.isEmpty();
    }

    protected void defineView() {
        radioButton = getView().findViewById(ViewIds.item_radio);
        titleText = getView().findViewById(ViewIds.item_title);
        optionText = getView().findViewById(ViewIds.item_option);
        requiredText = getView().findViewById(ViewIds.item_required);
        addPriceText = getView().findViewById(ViewIds.item_add_price);
        actionButton = getView().findViewById(ViewIds.item_action);
        itemLayout = getView().findViewById(ViewIds.item_layout);
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public int getId() {
        return itemId;
    }

    @Override
    public int getLayoutId() {
        return ShopResourceIds.view_item_spec; // 選取商品row
    }


    public void setAddPriceText(String addPriceText) {
        this.addPriceText.setText(addPriceText);
    }

    public void applyCartSpecs(List specs) {
        // Rebuilding from item.getSpec() discards earlier selections, so only the entries in specs
        // are replayed on top of fresh spec objects.
        this.specList = StreamHelper.of(item.getSpec()).map((specBean) -> {
            return new ShopSpecData(specBean);
        }).toList();

        StreamHelper.of(specs).forEach((specData) -> {
            restoreSelection((ShopCartMerchandiseSpecBean) specData);
        });

        // initView recomputes optionAddPrice from the restored specs before any toggle below adds
        // it to totalPrice. The method always ends with the item selected: an unselected item is
        // toggled on, adding its price and notifying the listener, while a selected one is first
        // unselected with its old add price and then toggled on again.
        if (selected) {
            notifySelectionChanged();
        }
        initView();

        // 如果這個商品在購物車已經被勾選，就要呼叫更新
        if (!selected) {
            notifySelectionChanged();
        }
    }

    /**
     * 使該商品可被選取
     *
     * @param isSelectable
     * @return
     */
    public ItemSpecView setSelectable(boolean isSelectable) {
        if (isSelectable) {
            radioButton.setEnabled(true);
            // The listeners are attached again each time initView runs, replacing the earlier ones
            // rather than stacking.
            radioButton.setOnClickListener((View v) -> {
                onRadioClick(v);
            });

            itemLayout.setOnClickListener((View v) -> {
                onLayoutClick(v);
            });

            if (TextUtils.equals(this.selectionMode, "radio")) {
                radioButton.setButtonDrawable(ThemeManager.getInstance().getRadioButtonDrawable());
            } else {
                radioButton.setButtonDrawable(ThemeManager.getInstance().getCheckBoxDrawable());
            }

        } else {
            radioButton.setEnabled(false);
            if (TextUtils.equals(this.selectionMode, "radio")) {
                radioButton.setButtonDrawable(ThemeManager.getInstance().getDisabledRadioButtonDrawable());
            } else {
                radioButton.setButtonDrawable(ThemeManager.getInstance().getDisabledCheckBoxDrawable());
            }
            // Keeps the disabled radio's check mark in line with the current selection.
            setRadioChecked(selected);
        }

        return this;
    }

    /**
     * 重新觸發一次勾選同一個item
     */
    public void reapplySelection() {
        // Because notifySelectionChanged toggles, this flips the selection and reports the new
        // state; it does not re-send the same state.
        notifySelectionChanged();
    }

    public void setOptionText(String optionString) {
        this.optionText.setText(optionString);
    }

    /**
     * 還原該商品在購物車已存在的規格
     *
     * @param specs
     */
    public void restoreCartSpecs(List specs) {
        // Unlike applyCartSpecs, this method leaves an unselected item unselected and only
        // re-renders it.
        this.specList = StreamHelper.of(item.getSpec()).map((specBean) -> {
            return new ShopSpecData(specBean);
        }).toList();

        StreamHelper.of(specs).forEach((specData) -> {
            restoreSelection((ShopCartMerchandiseSpecBean) specData);
        });

        if (selected) {
            // 原本有被勾選
            notifySelectionChanged();
            initView();
            notifySelectionChanged();
        } else {
            initView();
        }
    }

    public void setTitleText(String itemName) {
        this.titleText.setText(itemName);
    }

    /**
     * 取得商品勾選時該顯示的文字
     *
     * @return
     */
    private String buildSelectedText() {
        String optionText = "";
        // This flag becomes true when any spec with a positive selection_min has nothing selected.
        // It is an AtomicBoolean so buildSpecText can set it from inside the stream lambda.
        final AtomicBoolean requestCount = new AtomicBoolean(false);

        // 為加購商品: 已被勾選且有資料，顯示該加購商品的已選規格
        if (selected) {
            // 有規格，但沒選完會空字串
            if (!specList.isEmpty()) {
                // 拼裝商品勾選時該顯示的文字
                optionText = StreamHelper.of(specList).map((specString) -> {
                    // Specs with no selected option give an empty string, and the filter drops
                    // them, so no stray separators appear. Example: Size with "L" selected and
                    // Sauce with nothing selected gives just "L".
                    return buildSpecText(requestCount, specString);
                }).filter((spec) -> {
                    return !TextUtils.isEmpty(spec);
                }).collect(Collectors.joining(context.getString(AppConfigHolder.getInstance().getStringId("g_shop_itemseparator"))));
                // 必選符號
                setRequiredVisible(requestCount.get());
                // 有規格，可不選且全部沒選
                if (!requestCount.get() && TextUtils.isEmpty(optionText)) {
                    // The "optional" label appears only when no required spec is missing a
                    // selection and every spec produced empty text.
                    optionText = context.getString(AppConfigHolder.getInstance().getStringId("g_shop_itemoptional"));
                }
            }
        } else {
            //  未勾選加購商品
            setRequiredVisible(false);
        }

        // An unselected item, or one with no specs, returns an empty string, so refreshOptionText
        // hides the option line.
        return optionText;
    }

    /**
     * 設定商品勾選時該顯示的文字
     */
    private void refreshOptionText() {
        String specText = buildSelectedText();
        if (!TextUtils.isEmpty(specText)) {
            setOptionText(specText);
            optionText.setVisibility(View.VISIBLE);
        } else {
            optionText.setVisibility(View.GONE);
        }
    }

    private void onRadioClick(View view) {
        notifySelectionChanged();
    }

    private void onLayoutClick(View view) {
        notifySelectionChanged();
    }

    public void notifySelectionChanged() {

        toggleSelected();
        // The listener is called without a null check, so the constructor must receive a non-null
        // one.
        listener.onSelectionChanged(selected);
    }

    private void setRadioChecked(boolean isChecked) {
        radioButton.setChecked(isChecked);
    }

    private void updateActionButton() {
        // Three states: out of stock, no specs, and specs present. Each sets its own text, colour
        // and background. The click listener below is attached in all three states.
        if (item.isOut_of_stock()) {
            actionButton.setText(context.getString(AppConfigHolder.getInstance().getStringId("g_shop_itemoutofstock")));
            actionButton.setTextColor(ContextCompat.getColor(context, AppConfigHolder.getInstance().getColorId("common_btn_foreground_inside_unfilled_disabled_text")));
            actionButton.setBackground(AppConfigManager.getInstance().getUnfilledDisabledButtonBackground());
        } else if (item.getSpec().isEmpty()) {
            actionButton.setText(context.getString(AppConfigHolder.getInstance().getStringId("g_shop_itemlook")));
            actionButton.setTextColor(ContextCompat.getColor(context, AppConfigHolder.getInstance().getColorId("common_btn_foreground_inside_unfilled_second_text")));
            actionButton.setBackground(AppConfigManager.getInstance().getUnfilledSecondButtonBackground());
        } else {
            actionButton.setText(context.getString(AppConfigHolder.getInstance().getStringId("g_shop_itemedit")));
            actionButton.setTextColor(ContextCompat.getColor(context, AppConfigHolder.getInstance().getColorId("common_btn_foreground_inside_unfilled_main_text")));
            actionButton.setBackground(AppConfigManager.getInstance().getUnfilledMainButtonBackground());
        }

        actionButton.setOnClickListener((View v) -> {
            openSpecPicker(v);
        });
    }

    private void openSpecPicker(View view) {
        // The context is cast to Activity, so the row must be built with an Activity context or
        // this throws ClassCastException. The item and specList, including current selections, go
        // over as JSON with request code 2.
        ARouter.getInstance().build(context.getString(ShopStringIds.spec_picker_path)).withInt("item_combination_block_id", combinationBlockId).withInt("item_index", itemIndex).withString("item_spec_bean", new Gson().toJson(item)).withString("item_spec_data_list", new Gson().toJson(specList)).navigation((Activity) context, 2);
    }

    /**
     * 還原選取某個商品的所有請求狀況
     *
     * @param specData
     */
    private void restoreSelection(ShopCartMerchandiseSpecBean specData) {
        // Only the first spec with a matching id is restored. Specs that have no entry in the cart
        // data keep the selection state that the new ShopSpecData gave them.
        StreamHelper.of(specList).filter((spec) -> {
            return spec.getId() == specData.getId();
        }).findFirst().ifPresent((filteredSpec) -> {
            StreamHelper.of(filteredSpec.getOption()).forEach((optionData) -> {
                // An empty option list in the cart entry clears every option of that spec.
                // Otherwise an option is selected exactly when its id appears in the list.
                if (specData.getOption().isEmpty()) {
                    optionData.setSelected(false);
                } else {
                    StreamHelper.of(specData.getOption()).filter((option) -> {
                        return option == optionData.getId();
                    }).findFirst().ifPresentOrElse((optionId) -> {
                        optionData.setSelected(true);
                    }, () -> {
                        optionData.setSelected(false);
                    });
                }
            });
        });
    }

    private String buildSpecText(AtomicBoolean requestCount, ShopSpecData specId) {
        String optionText = StreamHelper.of(specId.getOption()).map((optionData) -> {
            if (optionData.isSelected()) {
                return optionData.getTitle();
            } else {
                return "";
            }
        }).filter((optionText2) -> {
            return !TextUtils.isEmpty(optionText2);
        }).collect(Collectors.joining(context.getString(AppConfigHolder.getInstance().getStringId("g_shop_specseparator"))));

        // 檢查是否有選規格
        if (TextUtils.isEmpty(optionText)) {
            // An empty result counts as missing only for specs with a positive selection_min;
            // specs where choosing is optional never raise the flag.
            if (specId.getSelection_min() > 0) {
                requestCount.set(true);
            }
        }

        return optionText;
    }

    // 加總所有已選規格選項的加價
    private void updateOptionAddPrice() {
        // Sums across all specs. Example: Size "L" adding 20 and Extra adding 10, both selected,
        // with an unselected option adding 15, gives 30.
        optionAddPrice = StreamHelper.of(specList).mapToInt((specData) -> {
            return StreamHelper.of(specData.getOption()).mapToInt((optionData) -> {
                return optionData.isSelected() ? optionData.getIntAddPrice() : 0;
            }).sum();
        }).sum();
    }

}
