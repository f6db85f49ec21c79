/*
 * Renders one shopping-cart pack as a form row: title, quantity, price with a struck-through
 * discount, an optional privilege row and coupon row, and a list of spec or item lines. The
 * constructor looks up the child views and styles them; callers then chain setters and finish with
 * bindData, which reads both merchandise and pack, so both must be set first. The amount, price,
 * discount, pack and merchandise setters only store values until bindData runs, while the coupon,
 * privilege and visibility setters write to the views at once. Clicks on buttons and rows go to
 * the listener interfaces, each receiving the pack id.
 */
package app.checkout.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.stream.Collectors;
import stream.StreamHelper;

import util.ListUtils;
import config.AppConfigHolder;
import theme.AppConfigManager;
import style.ViewStyler;

import com.ixvovo.mmrmshop.ShopResourceIds;
import com.ixvovo.mmrmshop.ViewIds;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseCombinationBlockBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseItemBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandisePackBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseSpecBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopCombinationBlock;
import com.ixvovo.mmrmshopapi.model.shop.ShopItemBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopMerchandiseBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopSpecBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopSpecOptionBean;

import java.util.ArrayList;
import java.util.List;

import form.BaseFormItem;

public class ShopCartPackView extends BaseFormItem {
    /**
     * Quantity shown in amountView; stored by setAmount and formatted only when bindData runs.
     */
    private int amount;

    private TextView couponLabel;
    private RelativeLayout couponRow;
    private TextView deleteButton;
    private TextView editButton;
    private TextView privilegeLabel;
    private Context context;
    private TextView amountView;
    private TextView privilegeView;
    private RelativeLayout privilegeRow;
    /**
     * Catalog description of the merchandise; its combination blocks, items and specs supply the
     * titles looked up by the ids held in pack.
     */
    private ShopMerchandiseBean merchandise;
    private TextView titleView;
    /**
     * Cart-side selection holding the ids of chosen blocks, items and options, resolved against
     * merchandise; its id is what every listener receives as groupId.
     */
    private ShopCartMerchandisePackBean pack;
    private TextView couponView;
    private TextView priceInfoButton;
    private LinearLayout specContainer;
    private OnDeleteListener deleteListener;
    /**
     * priceText and discountText are held until bindData; a null or empty discountText leaves
     * discountView's text as it was.
     */
    private String priceText;
    private String discountText;
    private OnCouponListener couponListener;
    private OnPriceInfoListener priceInfoListener;
    private OnPrivilegeListener privilegeListener;
    private RelativeLayout topRow;
    private RelativeLayout middleRow;
    private RelativeLayout headerRow;
    private TextView discountView;
    private TextView priceView;
    private View privilegeDivider;
    private OnEditListener editListener;
    private View couponDivider;

    /**
     * defineView has to run before initView, because initView styles and wires the views that
     * defineView looks up.
     */
    public ShopCartPackView(Context context) {
        super(context);
        this.context = context;
        defineView();
        initView();
    }

    /**
     * For one catalog spec, adds the titles of its options whose ids appear in the cart spec's
     * option list; used on the combination path.
     */
    private static void collectOptionTitles(ShopCartMerchandiseSpecBean specBean, List optionList, ShopSpecBean shopSpecBean) {
        StreamHelper.of(specBean.getOption())
                .forEach(specOptionId -> collectMatchedOptionTitles(shopSpecBean, optionList, specOptionId));
    }

    /**
     * Runs collectOptionTitles for every spec of the catalog item against one cart spec, so an
     * option id is matched in every catalog spec, not only in one with the same spec id.
     */
    private static void collectSpecOptions(ShopItemBean shopItemBean, List optionList, ShopCartMerchandiseSpecBean itemBean) {
        StreamHelper.of(shopItemBean.getSpec())
                .forEach(shopSpecBean -> collectOptionTitles(itemBean, optionList, shopSpecBean));
    }

    /**
     * Resolves a cart item to the catalog item with the same id in the block, falling back to an
     * empty ShopItemBean when none matches, and adds one dotted line for it.
     */
    private void bindCombinationItem(ShopCombinationBlock block, ShopCartMerchandiseItemBean item) {
        ShopItemBean itemBean = StreamHelper.of(block.getItem())
                .filter(bean -> isSameItem(item, bean))
                .findFirst()
                .orElse(new ShopItemBean());

        // No specs gives the plain item title; otherwise the title is formatted together with the
        // chosen option titles.
        if (itemBean.getSpec().isEmpty()) {
            addTitleLine(itemBean.getTitle());
        } else {
            Object[] formatArgs = new Object[2];

            List optionList = new ArrayList();

            // Example: cart option ids [3, 7] against catalog options 3 Red, 5 Blue, 7 Large yield
            // [Red, Large], which are joined by the configured separator and become the second
            // format argument after the title.
            StreamHelper.of(item.getSpec())
                    .forEach(itemBean1 -> collectSpecOptions(itemBean, optionList, itemBean1));

            formatArgs[1] = StreamHelper.of(optionList)
                    .collect(Collectors.joining(context.getString(AppConfigHolder.getConfig().getStringId("g_shop_specseparator"))));

            formatArgs[0] = itemBean.getTitle();

            String formattedTitle = context.getString(AppConfigHolder
                    .getConfig()
                    .getStringId("shopcart_itemtitleformat"), formatArgs);

            addTitleLine(formattedTitle);
        }
    }

    /**
     * Finds the catalog combination block whose id equals the cart block's id, or an empty
     * ShopCombinationBlock when none does, then adds a line for each cart item in the block.
     */
    private void bindCombinationBlock(ShopCartMerchandiseCombinationBlockBean bean) {
        ShopCombinationBlock block = StreamHelper.of(merchandise.getItem_combination())
                .filter(it -> isSameCombinationBlock(bean, it))
                .findFirst()
                .orElse(new ShopCombinationBlock());

        StreamHelper.of(bean.getItem())
                .forEach(item -> bindCombinationItem(block, item));
    }

    private static boolean isOptionIdMatch(Integer specOptionId, ShopSpecOptionBean optionBean) {
        return optionBean.getId() == specOptionId;
    }

    /**
     * Adds the title of each option in the catalog spec whose id equals the cart option id; the
     * single-merchandise path uses this, with the same matching as collectMatchedOptionTitles.
     */
    private static void addMatchedOptionTitle(ShopSpecBean shopSpecBean, List optionList, Integer specOptionId) {
        StreamHelper.of(shopSpecBean.getOption())
                .filter(optionBean -> isOptionIdMatch(specOptionId, optionBean))
                .map(shopSpecOptionBean -> shopSpecOptionBean.getTitle())
                .forEach(optionList::add);
    }

    private static void collectSpecOptionTitles(ShopCartMerchandiseSpecBean specBean, List optionList, ShopSpecBean shopSpecBean) {
        StreamHelper.of(specBean.getOption())
                .forEach(specOptionId -> addMatchedOptionTitle(shopSpecBean, optionList, specOptionId));
    }

    /**
     * Matches one cart spec against every catalog spec of the first item; titles pile up in
     * optionList in cart-spec order, then catalog-spec order, then option order, and a title
     * matched twice is added twice.
     */
    private static void collectSpecTitles(List specList, List optionList, ShopCartMerchandiseSpecBean shopItemBean) {
        StreamHelper.of(specList)
                .forEach(shopSpecBean -> collectSpecOptionTitles(shopItemBean, optionList, (ShopSpecBean) shopSpecBean));
    }

    private static boolean isSameCombinationBlock(ShopCartMerchandiseCombinationBlockBean cartBlock, ShopCombinationBlock merchandiseBean) {
        return merchandiseBean.getId() == cartBlock.getId();
    }

    private static boolean isSameItem(ShopCartMerchandiseItemBean it, ShopItemBean shopItem) {
        return shopItem.getId() == it.getId();
    }

    private static boolean isSameOption(Integer specOptionId, ShopSpecOptionBean shopSpecOptionBean) {
        return shopSpecOptionBean.getId() == specOptionId;
    }

    // A single merchandise gets one joined spec line; a combination lists each of its items.
    private void updateSpecSummary() {
        if (TextUtils.equals(merchandise.getType(), "single")) {
            // All four lists must be non-empty because only the first combination block and its
            // first item are read from both pack and merchandise; if any is empty, no spec line is
            // added.
            if (!ListUtils.isEmpty(pack.getMerchandise().getItem_combination()) &&
                    !ListUtils.isEmpty(pack.getMerchandise().getItem_combination().get(0).getItem()) &&
                    !ListUtils.isEmpty(merchandise.getItem_combination()) &&
                    !ListUtils.isEmpty(merchandise.getItem_combination().get(0).getItem())) {
                List specList = pack.getMerchandise().getItem_combination().get(0).getItem().get(0).getSpec();
                List itemList = merchandise.getItem_combination().get(0).getItem().get(0).getSpec();
                List optionList = new ArrayList();

                StreamHelper.of(specList)
                        .forEach(cartSpec -> collectSpecTitles(itemList, optionList, (ShopCartMerchandiseSpecBean) cartSpec));

                // The joined titles form one line with its dot hidden; the line is still added
                // when no option matched.
                addSpecLine((String) StreamHelper.of(optionList)
                        .collect(Collectors
                                .joining(context.getString(AppConfigHolder
                                        .getConfig().getStringId("g_shop_specseparator")))));
            }
        } else {
            // Any other type lists every cart combination block, each resolved against the catalog
            // by id.
            StreamHelper.of(pack.getMerchandise().getItem_combination())
                    .forEach(this::bindCombinationBlock);
        }
    }

    public interface OnDeleteListener {
        void onClick(int groupId);
    }

    /**
     * Edit and price info are called with the pack id, the catalog merchandise and the pack
     * itself.
     */
    public interface OnEditListener {
        void onEdit(int groupId, ShopMerchandiseBean merchandiseBean, ShopCartMerchandisePackBean itemBean);
    }

    public interface OnPriceInfoListener {
        void onPriceInfo(int groupId, ShopMerchandiseBean merchandiseBean, ShopCartMerchandisePackBean itemBean);
    }

    public interface OnPrivilegeListener {
        void onClick(int groupId);
    }

    public interface OnCouponListener {
        void onClick(int groupId);
    }

    /**
     * Applies theme colours, strings and drawables from AppConfigHolder; the price info, privilege
     * and coupon clicks are wired here, while delete and edit are wired in bindData.
     */
    private void initView() {
        getView().setBackground(AppConfigManager.getInstance().getItemBackground());
        titleView.setTextColor(AppConfigHolder.getConfig().getColorId("common_list_main_text"));
        ViewStyler.applyDeleteStyle(deleteButton);
        deleteButton.setText(AppConfigHolder.getConfig().getStringId("shopcart_b_delete"));
        ViewStyler.applyEditStyle(editButton);
        editButton.setText(AppConfigHolder.getConfig().getStringId("shopcart_b_edit"));
        amountView.setTextColor(AppConfigHolder.getConfig().getColorId("common_list_main_text"));
        ViewStyler.applyInfoStyle(priceInfoButton);
        priceInfoButton.setText(AppConfigHolder.getConfig().getStringId("shopcart_b_priceinfo"));
        // These handlers read the listener fields at click time, so listeners may be set after
        // construction.
        priceInfoButton.setOnClickListener(view -> onPriceInfoClick());
        privilegeRow.setOnClickListener(view -> onPrivilegeClick());
        priceView.setTextColor(AppConfigHolder.getConfig().getColorId("common_list_emphasize_text"));
        discountView.setTextColor(AppConfigHolder.getConfig().getColorId("common_list_second_text"));
        // Strike-through is added to the paint's existing flags, which are all kept.
        discountView.getPaint().setFlags(discountView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        couponDivider.setBackgroundColor(AppConfigHolder.getConfig().getColorId("common_list_separate_line"));
        couponLabel.setText(AppConfigHolder.getConfig().getStringId("shopcart_coupontitle"));
        couponLabel.setTextColor(AppConfigHolder.getConfig().getColorId("common_list_third_text"));
        couponView.setHint(AppConfigHolder.getConfig().getStringId("shopcart_p_coupon"));
        couponView.setTextColor(AppConfigHolder.getConfig().getColorId("common_list_second_text"));
        couponView.setHintTextColor(AppConfigHolder.getConfig().getColorId("common_list_placeholder_text"));
        // Only the right-hand compound drawable is set, to the configured indicator; zero ids
        // leave the other sides empty.
        couponView.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppConfigHolder.getConfig().getDrawableId("btn_listcore_indicatorright_std_n"), 0);
        couponRow.setOnClickListener(view -> onCouponRowClick(view));
        privilegeView.setHint(AppConfigHolder.getConfig().getStringId("shopcart_p_privilege"));
        privilegeView.setTextColor(AppConfigHolder.getConfig().getColorId("common_list_second_text"));
        privilegeView.setHintTextColor(AppConfigHolder.getConfig().getColorId("common_list_placeholder_text"));
        privilegeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppConfigHolder.getConfig().getDrawableId("btn_listcore_indicatorright_std_n"), 0);
        privilegeDivider.setBackgroundColor(AppConfigHolder.getConfig().getColorId("common_list_separate_line"));
        privilegeLabel.setText(AppConfigHolder.getConfig().getStringId("shopcart_privilegetitle"));
        privilegeLabel.setTextColor(AppConfigHolder.getConfig().getColorId("common_list_third_text"));
    }

    /**
     * Spec line for a single merchandise: same layout as addTitleLine, but the dot is hidden.
     */
    private void addSpecLine(String text) {
        // With a null root the layout's own root layout attributes are ignored, and addView then
        // gives the line the container's default params.
        View specLine = LayoutInflater.from(context).inflate(ShopResourceIds.shop_cart_spec_line, null);
        TextView specText = specLine.findViewById(ViewIds.shop_cart_spec_text);
        ImageView specDot = specLine.findViewById(ViewIds.shop_cart_spec_dot);
        specDot.setImageResource(AppConfigHolder.getConfig().getDrawableId("img_shop_set_dot_n"));
        specDot.setVisibility(View.GONE);
        specText.setText(text);
        specContainer.addView(specLine);
    }

    /**
     * Line for a combination item; the dot keeps the layout's visibility, unlike addSpecLine,
     * which hides it.
     */
    private void addTitleLine(String text) {
        View titleLine = LayoutInflater.from(context).inflate(ShopResourceIds.shop_cart_spec_line, null);
        ImageView titleDot = titleLine.findViewById(ViewIds.shop_cart_spec_dot);
        TextView titleText = titleLine.findViewById(ViewIds.shop_cart_spec_text);
        titleDot.setImageResource(AppConfigHolder.getConfig().getDrawableId("img_shop_set_dot_n"));
        titleText.setText(text);
        specContainer.addView(titleLine);
    }

    /**
     * Reports the pack id to deleteListener; this handler is attached in bindData.
     */
    private void onDeleteClick(View it) {
        deleteListener.onClick(pack.getId());
    }

    private void onEditClick(View view) {
        editListener.onEdit(pack.getId(), merchandise, pack);
    }

    private void onCouponRowClick(View view) {
        onCouponClick();
    }

    @Override
    public int getLayoutId() {
        return ShopResourceIds.shop_cart_pack_view;
    }

    private static void addOptionTitle(List list, ShopSpecOptionBean option) {
        list.add(option.getTitle());
    }

    private static void collectMatchedOptionTitles(ShopSpecBean shopSpecBean, List optionList, Integer specOptionId) {
        StreamHelper.of(shopSpecBean.getOption())
                .filter(shopSpecOptionBean -> isSameOption(specOptionId, shopSpecOptionBean))
                .forEach(shopSpecOptionBean -> addOptionTitle(optionList, shopSpecOptionBean));
    }

    /**
     * Does nothing until a price info listener is set.
     */
    protected void onPriceInfoClick() {
        if (priceInfoListener != null) {
            priceInfoListener.onPriceInfo(pack.getId(), merchandise, pack);
        }
    }

    /**
     * The value appears only on the next bindData call.
     */
    public ShopCartPackView setAmount(int i) {
        amount = i;
        return this;
    }

    public ShopCartPackView setOnDeleteListener(OnDeleteListener onDeleteListener) {
        deleteListener = onDeleteListener;
        return this;
    }

    public ShopCartPackView setOnEditListener(OnEditListener onEditListener) {
        editListener = onEditListener;
        return this;
    }

    public ShopCartPackView setOnPriceInfoListener(OnPriceInfoListener listener) {
        priceInfoListener = listener;
        return this;
    }

    public ShopCartPackView setOnPrivilegeListener(OnPrivilegeListener listener) {
        privilegeListener = listener;
        return this;
    }

    public ShopCartPackView setOnCouponListener(OnCouponListener listener) {
        couponListener = listener;
        return this;
    }

    public ShopCartPackView setDiscountText(String privilege) {
        discountText = privilege;
        return this;
    }

    /**
     * Coupon and privilege text go straight to their views, so these setters work before or after
     * bindData; empty text shows the configured hint.
     */
    public ShopCartPackView setCouponText(String coupon) {
        couponView.setText(coupon);
        return this;
    }

    public ShopCartPackView setPrivilegeText(String privilege) {
        privilegeView.setText(privilege);
        return this;
    }

    public ShopCartPackView setPriceText(String str) {
        priceText = str;
        return this;
    }

    public ShopCartPackView setPack(ShopCartMerchandisePackBean cartItemPackBean) {
        pack = cartItemPackBean;
        return this;
    }

    public ShopCartPackView setMerchandise(ShopMerchandiseBean merchandiseBean) {
        merchandise = merchandiseBean;
        return this;
    }

    /**
     * GONE takes the row out of the layout instead of leaving blank space.
     */
    public ShopCartPackView setPrivilegeVisible(boolean show) {
        if (show) {
            privilegeRow.setVisibility(View.VISIBLE);
        } else {
            privilegeRow.setVisibility(View.GONE);
        }
        return this;
    }

    public ShopCartPackView setCouponVisible(boolean show) {
        if (show) {
            couponRow.setVisibility(View.VISIBLE);
        } else {
            couponRow.setVisibility(View.GONE);
        }
        return this;
    }

    protected void onPrivilegeClick() {
        if (privilegeListener != null) {
            privilegeListener.onClick(pack.getId());
        }
    }

    /**
     * This row has no validation, so it never reports an error message.
     */
    @Override
    public String getErrorMsg() {
        return null;
    }

    protected void defineView() {
        titleView = getView().findViewById(ViewIds.shop_cart_pack_title);
        deleteButton = getView().findViewById(ViewIds.shop_cart_pack_delete);
        editButton = getView().findViewById(ViewIds.shop_cart_pack_edit);
        headerRow = getView().findViewById(ViewIds.shop_cart_pack_header_row);
        specContainer = getView().findViewById(ViewIds.shop_cart_pack_spec_container);
        amountView = getView().findViewById(ViewIds.shop_cart_pack_amount);
        priceView = getView().findViewById(ViewIds.shop_cart_pack_price);
        discountView = getView().findViewById(ViewIds.shop_cart_pack_discount);
        priceInfoButton = getView().findViewById(ViewIds.shop_cart_pack_price_info);
        topRow = getView().findViewById(ViewIds.shop_cart_pack_top_row);
        middleRow = getView().findViewById(ViewIds.shop_cart_pack_middle_row);
        privilegeRow = getView().findViewById(ViewIds.shop_cart_pack_privilege_row);
        couponView = getView().findViewById(ViewIds.shop_cart_pack_coupon);
        couponDivider = getView().findViewById(ViewIds.shop_cart_pack_coupon_divider);
        couponLabel = getView().findViewById(ViewIds.shop_cart_pack_coupon_label);
        couponRow = getView().findViewById(ViewIds.shop_cart_pack_coupon_row);
        privilegeView = getView().findViewById(ViewIds.shop_cart_pack_privilege);
        privilegeDivider = getView().findViewById(ViewIds.shop_cart_pack_privilege_divider);
        privilegeLabel = getView().findViewById(ViewIds.shop_cart_pack_privilege_label);
    }

    /**
     * Pushes the stored values into the views and builds the spec lines; merchandise and pack must
     * already be set.
     */
    public ShopCartPackView bindData() {
        titleView.setText(merchandise.getTitle());
        // Example: amount 2 is passed as the string "2" into the shopcart_amount2 format.
        amountView
                .setText(context.getString(AppConfigHolder
                        .getConfig().getStringId("shopcart_amount2"), String.valueOf(amount)));

        if (!TextUtils.isEmpty(discountText)) {
            discountView.setText(discountText);
        }

        priceView.setText(priceText);
        deleteButton.setOnClickListener(this::onDeleteClick);
        editButton.setOnClickListener(this::onEditClick);
        // Spec lines are appended to specContainer, which is not cleared here, so each call adds
        // to any lines already there.
        updateSpecSummary();
        return this;
    }

    /**
     * Does nothing until a coupon listener is set.
     */
    protected void onCouponClick() {
        if (couponListener != null) {
            couponListener.onClick(pack.getId());
        }
    }
}
