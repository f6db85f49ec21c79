/*
 * Renders one combination block of a shop item as a list of selectable option rows and keeps the
 * block's selection, added price and spec summary in step. The constructor reads the block's id,
 * title and selection limits, then fills a FormAdapter with one ItemSpecView per block item and a
 * separator row between neighbours. It then reselects in-stock defaults. Each row's selection
 * change runs onOptionChecked to enforce the limit, rebuilds the spec summary and recalculates the
 * price, which ends in the listener's onBlockChanged. The other public methods scan the same
 * adapter, skipping FormSpaceBuilder rows, to report cart items, counts and unsatisfied specs, or
 * to restore saved specs.
 */
package app.checkout.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import form.FormAdapter;

import com.annimon.stream.Stream;
import com.annimon.stream.IntStream;

import com.ixvovo.mmrmshop.DimenIds;
import com.ixvovo.mmrmshop.ShopResourceIds;
import com.ixvovo.mmrmshop.ViewIds;
import com.ixvovo.mmrmshop.model.local.ShopSelectedCombinationData;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseItemBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopCombinationBlock;
import com.ixvovo.mmrmshopapi.model.shop.ShopItemBean;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import config.AppConfigHolder;

import form.BaseFormItem;
import formitem.FormSpaceBuilder;

public class SpecCombinationView extends BaseFormItem {
    private Context context;
    private ShopCombinationBlock block;
    private FormView optionForm;
    private FormAdapter adapter;
    private int totalAddPrice;
    private TextView titleView;
    private RelativeLayout headerLayout;
    private RelativeLayout backgroundContainer;
    private TextView noteView;
    private View separatorView;
    private String selectedSpecs;
    private String title;
    private int selectionMin;
    private int blockId;
    private int selectionMax;
    /**
     * Called at the end of every recalculate, after totalAddPrice has been updated.
     */
    private CombinationChangeListener listener;

    public interface CombinationChangeListener {
        public void onBlockChanged();
    }

    public SpecCombinationView(Context context, ShopCombinationBlock block, CombinationChangeListener listener) {
        super(context);
        this.context = context;
        this.block = block;
        this.listener = listener;
        // Order matters. Views must be found before initView styles them. initData must set
        // blockId and selectionMax before setupAdapter, because addOptionView uses both.
        // bindOptions needs the filled adapter.
        defineView();
        initData();
        initView();
        setupAdapter();
        bindOptions();
    }

    protected void defineView() {
        titleView = getView().findViewById(ViewIds.title_text);
        noteView = getView().findViewById(ViewIds.selection_note_text);
        headerLayout = getView().findViewById(ViewIds.header_layout);
        backgroundContainer = getView().findViewById(ViewIds.item_container);
        optionForm = getView().findViewById(ViewIds.option_form_view);
        separatorView = getView().findViewById(ViewIds.separator_line);
    }

    /**
     * Returns the combination block's id, copied from the block in initData.
     */
    public int getId() {
        return blockId;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return ShopResourceIds.item_spec_combination;
    }

    private void initData() {
        blockId = block.getId();
        title = block.getTitle();
        selectionMin = block.getSelection_min();
        selectionMax = block.getSelection_max();
    }

    private void initView() {
        setTitleText(title);
        setNoteText(block.getSelection_note());
        getView().setBackground(theme.AppConfigManager.getInstance().getItemBackground());
        titleView.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text"));
        noteView.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
        separatorView.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_list_separate_line"));
    }

    public String getTitle() {
        return title;
    }

    public int getSelectionMin() {
        return selectionMin;
    }

    /**
     * Puts the normal item background back on the row container.
     */
    public void clearError() {
        backgroundContainer.setBackground(theme.AppConfigManager.getInstance().getItemBackground());
    }

    /**
     * Puts the highlight background on the row container; clearError reverses it.
     */
    public void applyDefaultBackground() {
        backgroundContainer.setBackground(theme.AppConfigManager.getInstance().getHighlightBackground());
    }

    public SpecCombinationView setTitleText(String titleText) {
        titleView.setText(titleText);
        return this;
    }

    public SpecCombinationView setNoteText(String notes) {
        noteView.setText(notes);
        return this;
    }

    //collect the selected items with their specs as cart items
    public List getSelectedCartItems() {
        // Adapter positions alternate option rows and separators. A block of three items gives
        // option, separator, option, separator, option, so every scan here skips FormSpaceBuilder
        // entries before casting to ItemSpecView. Each selected row becomes one cart bean holding
        // the row's id and its adjusted specs; with no selection the list is empty.
        List<ShopCartMerchandiseItemBean> cartMerchandiseItemBeanList = new ArrayList<>();
        if (adapter.getItemCount() > 0) {
            IntStream.range(0, adapter.getItemCount()).forEachIndexed((index, item) -> {
                if (!(adapter.getItem(index) instanceof FormSpaceBuilder)) {
                    ItemSpecView itemSpecView = (ItemSpecView) adapter.getItem(index);
                    if (itemSpecView.isSelected()) {
                        ShopCartMerchandiseItemBean merchandiseItemBean = new ShopCartMerchandiseItemBean();
                        merchandiseItemBean.setId(itemSpecView.getId());
                        merchandiseItemBean.setSpec(itemSpecView.getAdjustedSpecs());
                        cartMerchandiseItemBeanList.add(merchandiseItemBean);
                    }
                }
            });
        }
        return cartMerchandiseItemBeanList;
    }

    //recalculate the price after user choose other items
    public void recalculate() {
        // Reset first so the sum is rebuilt from scratch. It adds getTotalPrice of every option
        // row, selected or not, so each row's own total decides its share.
        totalAddPrice = 0;
        if (adapter.getItemCount() > 0) {
            IntStream.range(0, adapter.getItemCount()).forEachIndexed((index, item) -> {
                if (!(adapter.getItem(index) instanceof FormSpaceBuilder)) {
                    ItemSpecView itemSpecView = (ItemSpecView) adapter.getItem(index);
                    totalAddPrice += itemSpecView.getTotalPrice();
                }
            });
        }
        // Notifies only after the total is final, so the listener reads the updated value.
        listener.onBlockChanged();
    }

    //true when no selected item is missing its required specs
    public boolean areSelectedSpecsSatisfied() {
        // Titles of selected rows with incomplete specs are gathered, but only emptiness is used.
        // The result is true when no such row exists, including when nothing is selected or the
        // adapter is empty.
        List<String> errorItemTitle = new ArrayList<>();
        if (adapter.getItemCount() > 0) {
            IntStream.range(0, adapter.getItemCount()).forEachIndexed((index, item) -> {
                if (!(adapter.getItem(index) instanceof FormSpaceBuilder)) {
                    ItemSpecView itemSpecView = (ItemSpecView) adapter.getItem(index);
                    if (itemSpecView.isSelected() && !itemSpecView.isSpecSatisfied()) {
                        errorItemTitle.add(itemSpecView.getItemTitle());
                    }
                }
            });
        }
        return errorItemTitle.isEmpty();
    }

    public int getTotalAddPrice() {
        return totalAddPrice;
    }

    public int getSelectedCount() {
        // AtomicInteger serves as a counter the lambda can increment, since a captured local int
        // cannot be changed.
        AtomicInteger atomicInteger = new AtomicInteger();
        if (adapter.getItemCount() > 0) {
            IntStream.range(0, adapter.getItemCount()).forEachIndexed((index, item) -> {
                if (!(adapter.getItem(index) instanceof FormSpaceBuilder)) {
                    ItemSpecView itemSpecView = (ItemSpecView) adapter.getItem(index);
                    if (itemSpecView.isSelected()) {
                        atomicInteger.getAndIncrement();
                    }
                }
            });
        }
        return atomicInteger.get();
    }

    private void bindOptions() {
        if (adapter.getItemCount() > 0) {
            IntStream.range(0, adapter.getItemCount()).forEachIndexed((index, item) -> {
                if (!(adapter.getItem(index) instanceof FormSpaceBuilder)) {
                    ItemSpecView itemSpecView = (ItemSpecView) adapter.getItem(index);
                    //select the items marked as default that are in stock
                    Stream.of(block.getItem()).filter(item1 -> item1.isIs_default() && !item1.isOut_of_stock()).forEach(defaultItem -> {
                        if (defaultItem.getId() == itemSpecView.getId()) {
                            itemSpecView.reapplySelection();
                        }
                    });
                }
            });
        }

    }

    private void setupAdapter() {
        adapter = new FormAdapter();
        // Pixel indent used as the separator line's left margin.
        int DISTANCE = context.getResources().getDimensionPixelSize(DimenIds.spec_separator_indent);
        // forEachIndexed passes each item's position in block.getItem(). That position becomes the
        // row's item index used by applySelectionAt, not its adapter position.
        Stream.of(block.getItem()).forEachIndexed((index, item) -> addOptionView(DISTANCE, index, item));
        optionForm.setAdapter(adapter);
    }

    private void addOptionView(int distance, int index, ShopItemBean childBean) {
        //not 0 means not the first item, and first there is no need to have the separator
        if (index != 0) {
            FormSpaceBuilder space = new FormSpaceBuilder(context).setBackgroundColor(androidx.core.content.ContextCompat.getColor((context), AppConfigHolder.getInstance().getColorResId("common_list_background")))
                    .setLineColor(androidx.core.content.ContextCompat.getColor((context), AppConfigHolder.getInstance().getColorResId("common_list_separate_line")))
                    .setLineVisible(true).setLineMargin(distance, 0, 0, 0);
            adapter.addItem(space);
        }
        //defined the button type
        String buttonType;
        // A limit of one or less, including zero, gives radio styling; only a limit above one
        // gives checkboxes.
        if (selectionMax > 1) {
            buttonType = "checkbox";
        } else {
            buttonType = "radio";
        }
        //add spec option
        adapter.addItem(new ItemSpecView(context, blockId, index, childBean, new ItemSpecView.Listener() {
            @Override
            public void onSelectionChanged(boolean isSelected) {
                if (isSelected) {
                    // Limit enforcement runs first, so the summary and price are rebuilt from the
                    // final selection. A deselection skips it because it cannot push the count
                    // over the limit.
                    SpecCombinationView.this.onOptionChecked(childBean);
                }
                SpecCombinationView.this.clearSelectedSpecs();
                SpecCombinationView.this.recalculate();
            }
        }, buttonType));
    }

    public void onOptionChecked(ShopItemBean currentBean) {
        // Counts the selected rows, including the one just checked, and trims only when the count
        // exceeds selection_max.
        AtomicInteger atomicInteger = new AtomicInteger();
        if (adapter.getItemCount() > 0) {
            IntStream.range(0, adapter.getItemCount()).forEachIndexed((index, item) -> {
                if (!(adapter.getItem(index) instanceof FormSpaceBuilder)) {
                    ItemSpecView itemSpecView = (ItemSpecView) adapter.getItem(index);
                    if (itemSpecView.isSelected()) {
                        atomicInteger.getAndIncrement();
                    }
                }
            });
            //if user can select only once, then need to deselect all except current selected one
            if (block.getSelection_max() == 1 && atomicInteger.get() > block.getSelection_max()) {
                IntStream.range(0, adapter.getItemCount()).forEachIndexed((index, item) -> {
                    if (!(adapter.getItem(index) instanceof FormSpaceBuilder)) {
                        ItemSpecView itemSpecView = (ItemSpecView) adapter.getItem(index);
                        if (itemSpecView.getId() != currentBean.getId() && itemSpecView.isSelected()) {
                            itemSpecView.toggleSelected();
                        }
                    }
                });
            } else if (block.getSelection_max() > 1 && atomicInteger.get() > block.getSelection_max()) { //when user can select more than one time
                IntStream.range(0, adapter.getItemCount()).forEachIndexed((index, item) -> {
                    if (!(adapter.getItem(index) instanceof FormSpaceBuilder)) {
                        ItemSpecView itemSpecView = (ItemSpecView) adapter.getItem(index);
                        if (itemSpecView.getId() == currentBean.getId()) {
                            itemSpecView.toggleSelected();
                        }
                    }
                });
            }
        }
    }

    public void clearSelectedSpecs() {
        // Rebuilds the summary from scratch by joining every row's non-empty selected title. Two
        // picks give the first title, a space, the localized g_shop_specseparator string, a space,
        // then the second title.
        selectedSpecs = "";
        if (adapter.getItemCount() > 0) {
            IntStream.range(0, adapter.getItemCount()).forEachIndexed((index, item) -> {
                if (!(adapter.getItem(index) instanceof FormSpaceBuilder)) {
                    ItemSpecView itemSpecView = (ItemSpecView) adapter.getItem(index);
                    if (!TextUtils.isEmpty(itemSpecView.getSelectedTitle())) {
                        if (TextUtils.isEmpty(selectedSpecs)) {
                            selectedSpecs = itemSpecView.getSelectedTitle();
                        } else {
                            selectedSpecs = String.format("%s %s %s", selectedSpecs, context.getString(AppConfigHolder.getInstance().getStringResId("g_shop_specseparator")), itemSpecView.getSelectedTitle());
                        }
                    }
                }
            });
        }
    }

    /**
     * Restores saved specs. Each option row calls applyCartSpecs once for every saved bean with
     * the same id, so a row with no saved bean is left as it is.
     */
    public void applySelection(ShopSelectedCombinationData combinationData) {
        if (adapter.getItemCount() > 0) {
            IntStream.range(0, adapter.getItemCount()).forEachIndexed((index, item) -> {
                if (!(adapter.getItem(index) instanceof FormSpaceBuilder)) {
                    ItemSpecView itemSpecView = (ItemSpecView) adapter.getItem(index);
                    Stream.of(combinationData.getItemBeans()).filter(item1 -> item1.getId() == itemSpecView.getId())
                            .forEach(item2 -> itemSpecView.applyCartSpecs(item2.getSpec()));
                }
            });
        }
    }

    /**
     * Works like applySelection, but only for the row whose item index (its position in the
     * block's item list) equals index, and it calls restoreCartSpecs instead.
     */
    public void applySelectionAt(ShopSelectedCombinationData combinationData, int index) {
        if (adapter.getItemCount() > 0) {
            IntStream.range(0, adapter.getItemCount()).forEachIndexed((index1, item) -> {
                if (!(adapter.getItem(index1) instanceof FormSpaceBuilder)) {
                    ItemSpecView itemSpecView = (ItemSpecView) adapter.getItem(index1);
                    if (itemSpecView.getItemIndex() == index) {
                        Stream.of(combinationData.getItemBeans()).filter(item1 -> item1.getId() == itemSpecView.getId())
                                .forEach(item2 -> itemSpecView.restoreCartSpecs(item2.getSpec()));
                    }
                }
            });
        }
    }
}
