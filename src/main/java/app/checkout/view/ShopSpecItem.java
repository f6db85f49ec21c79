/*
 * Shows one product spec group as a collapsible header over a list of option rows, and tracks
 * which options are picked and what they add to the price. Construction binds views, copies the
 * id, title and selection limits from the spec, and styles the header in its expanded state. It
 * then fills a FormAdapter with one SpecOptionView per option, separated by FormSpaceBuilder
 * spacers. When an option reports a change, the item enforces the selection limit, rebuilds the
 * joined names and price delta, and calls OptionChangeListener. Collapsing shows those names and
 * the delta.
 */
package app.checkout.view;

import theme.AppConfigManager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import form.FormAdapter;

import com.annimon.stream.IntStream;
import com.annimon.stream.Stream;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshop.R;
import com.ixvovo.mmrmshop.model.local.ShopSpecOptionData;
import com.ixvovo.mmrmshopapi.model.shop.ShopSpecBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopSpecOptionBean;
import com.ixvovo.wmaformview.FormView;
import com.ixvovo.wmaformview.formitem.drawer.ExpandableLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import form.BaseFormItem;
import formitem.FormSpaceBuilder;

import config.AppConfigHolder;

public class ShopSpecItem extends BaseFormItem {

    private Context context;
    private OptionChangeListener listener;
    private ShopSpecBean spec;

    private TextView titleView;
    private TextView priceView;
    private TextView noteView;
    private ImageView arrowView;
    private RelativeLayout headerView;
    private ExpandableLayout expandLayout;
    private FormAdapter adapter;
    private FormView formView;
    private RelativeLayout rootView;
    private View divider;

    //spec id
    private int optionGroupId;
    private String title;
    private int minSelection;
    private int maxSelection;
    private int selectedCount;
    private int priceDelta;
    private String selectedNames;
    /**
     * getSelectedIds reuses this list, clearing and refilling the same instance on every call.
     */
    private List selectedIds = new ArrayList<Integer>();

    public ShopSpecItem(Context context, ShopSpecBean spec, OptionChangeListener listener) {
        super(context);
        this.context = context;
        this.spec = spec;
        this.listener = listener;
        defineView();
        initData();
        initView();
        // Order matters: initView reads title and spec through setExpanded, and buildOptions
        // creates the adapter that every later query walks.
        buildOptions();
    }

    private void initData() {
        optionGroupId = spec.getId();
        title = spec.getTitle();
        minSelection = spec.getSelection_min();
        maxSelection = spec.getSelection_max();
    }

    /**
     * Only options whose id appears in selectedItems are touched, and the first entry with that id
     * wins. notifySelectionChanged is called only when that entry's flag differs from the
     * option's.
     */
    public void applySelectedItems(List<ShopSpecOptionData> selectedItems) {
        if (adapter.getFormItemCount() > 0) {
            IntStream.range(0, adapter.getFormItemCount())
                    .forEachIndexed((i, i2) -> {
                        // Adapter positions alternate option, spacer, option, so every item that
                        // is not a spacer is cast to SpecOptionView.
                        if (!(adapter.getFormItem(i) instanceof FormSpaceBuilder)) {
                            SpecOptionView formItem = (SpecOptionView) adapter.getFormItem(i);
                            Stream.of(selectedItems)
                                    .filter(sd -> sd.getId() == formItem.getId())
                                    .findFirst()
                                    .ifPresent(sd -> {
                                        if (sd.isSelected() != formItem.isSelected())
                                            formItem.notifySelectionChanged();
                                    });
                        }
                    });
        }
    }

    public int getId() {
        return optionGroupId;
    }

    public String getTitle() {
        return title;
    }

    public int getMinSelection() {
        return minSelection;
    }

    public int getSelectedCount() {
        // A local AtomicInteger serves as the counter because a lambda cannot reassign a local. It
        // shadows the selectedCount field, which this method leaves untouched.
        AtomicInteger selectedCount = new AtomicInteger();
        if (adapter.getFormItemCount() > 0) {
            IntStream.range(0, adapter.getFormItemCount())
                    .forEachIndexed((i, i2) -> {
                        if (!(adapter.getFormItem(i) instanceof FormSpaceBuilder))
                            if (((SpecOptionView) adapter.getFormItem(i)).isSelected())
                                selectedCount.getAndIncrement();
                    });
        }
        return selectedCount.get();
    }

    public ShopSpecItem setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    public ShopSpecItem setNoteText(String mainTitleTip) {
        noteView.setText(mainTitleTip);
        return this;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.formitem_item_shopspecformitem;
    }

    /**
     * Expanding restores the spec title and note, shows the up arrow and clears the price text.
     * Collapsing shows the price delta and, when any names are selected, the joined names as title
     * with an empty note.
     */
    public void setExpanded(boolean expanded) {
        if (expanded) {
            setTitleText(title);
            setNoteText(spec.getSelection_note());
            arrowView.setImageResource(AppConfigHolder.getInstance().getDrawableResId("btn_listcore_indicatorup_std_n"));
            priceView.setText("");
            expandLayout.expand();
        } else {
            //show selected price
            if (priceDelta > 0) {
                // Example: a priceDelta of -1500 takes the minus branch, and Math.abs gives 1500.
                // That value is thousand-formatted, placed in the price string, then in the minus
                // string. A delta of 0 leaves the price text as it was.
                priceView.setText(context.getString(AppConfigHolder.getInstance().getStringResId("g_shop_addprice_add"),
                        context.getString(AppConfigHolder.getInstance().getStringResId("g_shop_price"),
                                Utility.getThousandFormat(priceDelta))));
            } else if (priceDelta < 0) {
                priceView.setText(context.getString(AppConfigHolder.getInstance().getStringResId("g_shop_addprice_minus"),
                        context.getString(AppConfigHolder.getInstance().getStringResId("g_shop_price"),
                                Utility.getThousandFormat(Math.abs(priceDelta)))));

            }
            // With nothing selected, the title and note keep their expanded values.
            if (!TextUtils.isEmpty(selectedNames)) {
                titleView.setText(selectedNames);
                noteView.setText("");
            }

            arrowView.setImageResource(AppConfigHolder.getInstance().getDrawableResId("btn_listcore_indicatordown_std_n"));
            expandLayout.collapse();
        }
    }

    protected void defineView() {
        titleView = getView().findViewById(R.id.tv_title);
        noteView = getView().findViewById(R.id.tv_spec_note);
        priceView = getView().findViewById(R.id.tv_spec_price);
        arrowView = getView().findViewById(R.id.iv_spec_arrow);
        headerView = getView().findViewById(R.id.layout_itemheader);
        expandLayout = getView().findViewById(R.id.el_spec_expandablelayout);
        rootView = getView().findViewById(R.id.rl_item);
        formView = getView().findViewById(R.id.fv_formlist);
        divider = getView().findViewById(R.id.spec_divider);
    }

    private void initView() {
        rootView.setBackground(AppConfigManager.getInstance().getItemBackground());
        titleView.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text"));
        noteView.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
        priceView.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
        divider.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_list_separate_line"));

        // Runs before buildOptions, so adapter is still null here. The expanded branch never uses
        // it.
        setExpanded(true);
        setTitleText(title);
        setNoteText(spec.getSelection_note());
        // The header toggles on the layout's current state rather than on a stored flag.
        headerView.setOnClickListener(v -> setExpanded(!expandLayout.isExpanded()));
    }

    private void buildOptions() {
        adapter = new FormAdapter();
        int spaceHeight = context.getResources().getDimensionPixelSize(R.dimen.space_4);
        Stream.of(spec.getOption())
                .forEachIndexed((i, shopSpecOptionBean) ->
                        addOptionItem(spaceHeight, i, shopSpecOptionBean));
        formView.setAdapter(adapter);

        // Names and price are computed once from the options' initial states, so the collapsed
        // header is correct before any change.
        resetSelectedNames();
        recalculatePrice();
    }

    private void addOptionItem(int spaceHeight, int i, ShopSpecOptionBean shopSpecOptionBean) {
        // A spacer goes before every option except the first, so n options give 2n-1 adapter
        // items; 3 options give 5.
        if (i != 0) {
            // The spacer line gets spaceHeight as its first margin argument and zero for the other
            // three.
            FormSpaceBuilder space = new FormSpaceBuilder(context)
                    .setBackgroundColor(androidx.core.content.ContextCompat.getColor(context,
                            AppConfigHolder.getInstance().getColorResId("common_list_background")))
                    .setLineColor(androidx.core.content.ContextCompat.getColor(context,
                            AppConfigHolder.getInstance().getColorResId("common_list_separate_line")))
                    .setLineVisible(true)
                    .setLineMargin(spaceHeight, 0, 0, 0);
            adapter.addFormItem(space);
        }

        String checkType;
        // A max above one uses checkbox rows. A max of 0 or 1 uses radio rows.
        if (maxSelection > 1)
            checkType = "checkbox";
        else
            checkType = "radio";

        adapter.addFormItem(new SpecOptionView(context, shopSpecOptionBean,
                selected -> {
                    // The limit is checked only when an option turns on. Turning one off just
                    // refreshes the names and price and notifies.
                    if (selected)
                        enforceMaxSelection(shopSpecOptionBean);
                    resetSelectedNames();
                    recalculatePrice();
                    listener.onOptionChanged();
                }, checkType));
    }

    public void enforceMaxSelection(ShopSpecOptionBean shopSpecOptionBean) {
        // Counts selected options into the field, which a lambda may update, unlike a local.
        selectedCount = 0;
        if (adapter.getFormItemCount() > 0) {
            IntStream.range(0, adapter.getFormItemCount())
                    .forEachIndexed((i, i2) -> {
                        if (!(adapter.getFormItem(i) instanceof FormSpaceBuilder)) {
                            if (((SpecOptionView) adapter.getFormItem(i)).isSelected())
                                selectedCount++;
                        }
                    });

            // Radio case: with a max of 1 and a second pick, every other selected option is
            // toggled off. For example, with A selected the user picks B, the count is 2, and A is
            // toggled off.
            if (spec.getSelection_max() == 1 && selectedCount > spec.getSelection_max())
                IntStream.range(0, adapter.getFormItemCount())
                        .forEachIndexed((i, i2) -> {
                            if (!(adapter.getFormItem(i) instanceof FormSpaceBuilder)) {
                                SpecOptionView formItem = (SpecOptionView) adapter.getFormItem(i);
                                if (formItem.getId() != shopSpecOptionBean.getId())
                                    if (formItem.isSelected())
                                        formItem.toggleSelected();
                            }
                        });
            else if (spec.getSelection_max() > 1 &&
                    selectedCount > spec.getSelection_max())
                IntStream.range(0, adapter.getFormItemCount())
                        .forEachIndexed((i, i2) -> {
                            if (!(adapter.getFormItem(i) instanceof FormSpaceBuilder)) {
                                SpecOptionView formItem = (SpecOptionView) adapter.getFormItem(i);
                                // Checkbox case: going over the max toggles the pick just made
                                // back off. For example, with a max of 2 and A and B on, picking C
                                // gives 3, so C is toggled off. A max of 0 or below matches
                                // neither branch.
                                if (formItem.getId() == shopSpecOptionBean.getId())
                                    formItem.toggleSelected();
                            }
                        });
        }
    }

    /**
     * Joins the selected titles in adapter order, putting the separator string with spaces around
     * it between them, so X and Y give "X sep Y". Empty titles are skipped, and with none the
     * result stays empty.
     */
    public void resetSelectedNames() {
        selectedNames = "";
        if (adapter.getFormItemCount() > 0) {
            IntStream.range(0, adapter.getFormItemCount())
                    .forEachIndexed((i, i2) -> {
                        if (!(adapter.getFormItem(i) instanceof FormSpaceBuilder)) {
                            SpecOptionView formItem = (SpecOptionView) adapter.getFormItem(i);
                            if (!TextUtils.isEmpty(formItem.getSelectedTitle())) {
                                if (TextUtils.isEmpty(selectedNames))
                                    selectedNames = formItem.getSelectedTitle();
                                else
                                    selectedNames = String.format(
                                            "%s %s %s",
                                            selectedNames,
                                            context.getString(AppConfigHolder.getInstance().getStringResId("g_shop_specseparator")),
                                            formItem.getSelectedTitle());
                            }
                        }
                    });
        }
    }

    /**
     * Sums getAddPriceTotal over every option row, skipping spacers. The result may be negative,
     * and it drives the collapsed price text.
     */
    public void recalculatePrice() {
        priceDelta = 0;
        if (adapter.getFormItemCount() > 0) {
            IntStream.range(0, adapter.getFormItemCount())
                    .forEachIndexed((i, i2) -> {
                        if (!(adapter.getFormItem(i) instanceof FormSpaceBuilder)) {
                            SpecOptionView formItem = (SpecOptionView) adapter.getFormItem(i);
                            priceDelta += formItem.getAddPriceTotal();
                        }
                    });
        }
    }

    /**
     * Swaps the root background to the highlight drawable. clearError puts back the normal item
     * background.
     */
    public void applyHighlightBackground() {
        rootView.setBackground(AppConfigManager.getInstance().getHighlightBackground());
    }

    public void clearError() {
        rootView.setBackground(AppConfigManager.getInstance().getItemBackground());
    }

    public int getPriceDelta() {
        return priceDelta;
    }

    /**
     * Returns the shared selectedIds list, refilled with the ids of selected options in adapter
     * order. A list returned earlier changes on the next call.
     */
    public List getSelectedIds() {
        selectedIds.clear();
        if (adapter.getFormItemCount() > 0) {
            IntStream.range(0, adapter.getFormItemCount())
                    .forEachIndexed((i, i2) -> {
                        if (!(adapter.getFormItem(i) instanceof FormSpaceBuilder)) {
                            SpecOptionView formItem = (SpecOptionView) adapter.getFormItem(i);
                            if (formItem.isSelected())
                                selectedIds.add(formItem.getId());
                        }
                    });
        }
        return selectedIds;
    }

    public interface OptionChangeListener {
        void onOptionChanged();
    }
}
