/*
 * Robolectric scenarios drive the shop screens from a signed-in start. Each test opens screens
 * through the statically imported ShopScreens helpers and the Screens and Loopers utilities, then
 * asserts on the activity types started, on visible texts and on dialog messages. Screens are
 * chained: an action on one activity is followed by next() to take up the activity it started, and
 * the direct Loopers waits here are bounded at 10_000 ms. The h2000dp qualifier gives every test a
 * 2000dp tall screen, so lists lay out more rows before any scrolling.
 */
package com.pelmelia.app;

import static com.pelmelia.app.ShopScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmshop.MyShopOrderHistoryActivity;
import com.ixvovo.mmrmshop.ShopAdditionalMerchandiseListActivity;
import com.ixvovo.mmrmshop.ShopCheckoutActivity;
import com.ixvovo.mmrmshop.ShopMerchandiseSingleItemDetailActivity;
import com.ixvovo.mmrmshop.ShopOutOfStockCheckActivity;
import com.ixvovo.mmrmshop.ShopPromotionalActivityListActivity;
import com.ixvovo.mmrmshop.ShopRecommendMerchandiseListActivity;
import com.ixvovo.mmrmshop.ShopServiceActivity;
import com.ixvovo.mmrmstore.SubscriptionPrivilegeAvailableStoreActivity;
import com.ixvovo.mmrmstore.widget.StoreListToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shop from the program's start: its entries, stores (and the member's store history), merchandise lists, search, text pages, cart and order records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShopTest {

    /**
     * Runs before each test, so every scenario starts from whatever member and location state
     * signedInInTaipei prepares.
     */
    @Before
    public void setUp() throws Exception {
        signedInInTaipei();
    }

    /** The HTML text the screen's web view was given. */
    private static String page(Activity web) {
        // Searches the whole window from the decor view by class alone, with null as the text, so
        // the first WebView the helper reaches is the one read.
        WebView view = (WebView) find(web.getWindow().getDecorView(), null, WebView.class);
        // Reads back, through Robolectric's shadow, the data given to the last loadDataWithBaseURL
        // call rather than anything rendered, so a page loaded by loadUrl would not be seen here.
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void drawerEntriesOpenTheShopAndTheOrderHistory() throws Exception {
        // Only the type of the ordering entry's screen is checked, while the order history is also
        // waited on until its list shows 商品缺貨.
        assertTrue(fromDrawer("Order ahead") instanceof ShopServiceActivity);
        Activity history = fromDrawer("My orders");
        assertTrue(history instanceof MyShopOrderHistoryActivity);
        waitFor(history, "商品缺貨");
    }

    @Test
    public void suspendedStoreCannotBeChosen() throws Exception {
        // The 大安店 row is tapped first and its 選擇此門市 button must stay disabled. Tapping 信義店
        // afterwards must enable the same button, so the enabled state follows the selected row.
        Activity stores = stores("咖啡");
        waitFor(stores, "Pelmelia 咖啡 大安店");
        Screens.tap(stores, "Pelmelia 咖啡 大安店");
        assertFalse(find(stores.getWindow().getDecorView(), "選擇此門市", android.widget.TextView.class).isEnabled());
        Screens.tap(stores, "Pelmelia 咖啡 信義店");
        assertTrue(find(stores.getWindow().getDecorView(), "選擇此門市", android.widget.TextView.class).isEnabled());
    }

    @Test
    public void addOnListOffersTheBrandsAddOnsAndGoesOnToCheckout() throws Exception {
        // Worked numbers: one 可頌 from the menu plus one 肉桂捲 from the add-on list give the add-on
        // subtotal 小計 $130, and checkout must carry the same amount as 總計 $130, so add-ons picked
        // after the cart reach the order total.
        Activity menu = menu("烘焙", "Pelmelia 烘焙 台中店");
        add(menu, "可頌");
        Activity cart = cart(menu, 1);
        Screens.tap(cart, "前往結帳");
        Activity addOns = next();
        // Tapping 前往結帳 in the cart must lead to the add-on list first, not straight to checkout.
        assertTrue(addOns instanceof ShopAdditionalMerchandiseListActivity);
        add(addOns, "肉桂捲");
        waitFor(addOns, "小計 $130");
        Screens.tap(addOns, "前往結帳");
        Activity checkout = next();
        assertTrue(checkout instanceof ShopCheckoutActivity);
        waitFor(checkout, "總計 $130");
    }

    @Test
    public void recommendListShowsWhatIsRelatedToTheCart() throws Exception {
        Activity cart = coffeeCart("美式咖啡", "中杯");
        // The 查看全部 link is waited for before it is tapped, because tapping a text that is not yet
        // shown would fail.
        waitFor(cart, "查看全部");
        Screens.tap(cart, "查看全部");
        Activity recommended = next();
        assertTrue(recommended instanceof ShopRecommendMerchandiseListActivity);
        waitFor(recommended, "拿鐵");
        // The recommended list must hold both 拿鐵 and 早午餐套餐, items other than the 美式咖啡 in the cart.
        assertTrue(shows(recommended, "早午餐套餐"));
    }

    @Test
    public void searchFindsTheMenusMerchandiseAndSaysWhenNothingMatches() throws Exception {
        Activity menu = menu("咖啡", "Pelmelia 咖啡 信義店");
        ((ViewGroup) menu.findViewById(R.id.nav_right_buttons)).getChildAt(1).performClick();
        Activity search = next();
        Screens.type(search, "搜尋", "鮮奶");
        Screens.tap(search, "搜尋");
        // A search for 鮮奶 must list 拿鐵, and that result opens the item's detail screen with its
        // add-to-cart button.
        waitFor(search, "拿鐵");
        Screens.tap(search, "拿鐵");
        Activity detail = next();
        assertTrue(detail instanceof ShopMerchandiseSingleItemDetailActivity);
        waitFor(detail, "加入購物車");
        // The second query runs on the same search activity after the detail was opened. A term
        // with no match must raise a dialog quoting it and clear the earlier 拿鐵 result.
        Screens.type(search, "搜尋", "抹茶");
        Screens.tap(search, "搜尋");
        dialogSays("查無符合「抹茶」的商品");
        assertFalse(shows(search, "拿鐵"));
    }

    @Test
    public void promotionBannersFooterOpensTheListOfRunningPromotions() throws Exception {
        Activity service = fromDrawer("Order ahead");
        RecyclerView banners = service.findViewById(R.id.rv_banner);
        // The banner list must hold six items before scrolling, and position 5 is the last of
        // them, where the footer image is expected.
        Loopers.idleMainUntil(() -> banners.getAdapter().getItemCount() == 6, 10_000);
        banners.scrollToPosition(5);
        // Gives the scroll 300 ms to lay out the footer before the click, which goes to the footer
        // image's parent rather than the image.
        Loopers.idleFor(300);
        ((View) service.findViewById(R.id.banner_footer_image).getParent()).performClick();
        Activity list = next();
        assertTrue(list instanceof ShopPromotionalActivityListActivity);
        RecyclerView rows = list.findViewById(R.id.rv_promotional_activities);
        // The seven running promotions under their two brands' headings, then the list's footer.
        Loopers.idleMainUntil(() -> rows.getAdapter().getItemCount() == 10, 10_000);
    }

    @Test
    public void deliveryWithoutAnAddressIsRefusedAndGoesOnOnceOneIsChosen() throws Exception {
        Activity service = service("咖啡", "外送");
        // Idles 500 ms before the date and time are picked.
        Loopers.idleFor(500);
        // A date and a time are picked first, so the address is the only thing missing when 開始點餐
        // is tapped.
        firstTime("外送日期", "外送時間");
        Screens.tap(service, "開始點餐");
        dialogSays("請填寫外送地址");
        // A null from peekNextStartedActivity proves the refusal started no screen.
        assertNull(shadowOf(service).peekNextStartedActivity());
        // The retry row must vanish once tapped, so a reload replaces the error text.
        Screens.tap(service, "Could not load. Tap to try again.");
        assertFalse(shows(service, "Could not load. Tap to try again."));
        Screens.tap(service, "外送地址");
        Activity address = next();
        waitFor(address, "台北市信義區市府路1號");
        Screens.tap(address, "公司");
        Screens.tap(address, "確認");
        // Confirming the 公司 address must finish the address screen before control returns to the
        // service screen.
        Loopers.idleMainUntil(address::isFinishing, 10_000);
        returnTo(service, address);
        firstTime("外送日期", "外送時間");
        Screens.tap(service, "開始點餐");
        // With an address chosen, 開始點餐 must open a screen showing the empty cart 購物車（0）.
        waitFor(next(), "購物車（0）");
    }

    @Test
    public void noticeDeliveryPromptAndDescriptionOpenAsTextPages() throws Exception {
        Activity service = service("咖啡", "外送");
        Screens.tap(service, "外送說明");
        Activity prompt = next();
        assertTrue(shows(prompt, "外送說明"));
        // assertEquals compares the exact HTML passed to the web view, so any wrapping or styling
        // added around the text would fail these checks.
        assertEquals("<p>外送滿 300 元免運。</p>", page(prompt));

        Activity menu = menu("咖啡", "Pelmelia 咖啡 信義店");
        ((ViewGroup) menu.findViewById(R.id.nav_right_buttons)).getChildAt(0).performClick();
        Activity notice = next();
        assertTrue(shows(notice, "點餐須知"));
        assertEquals("<p>點餐後請於取餐時間到店取餐。</p>", page(notice));
        waitFor(menu, "美式咖啡");
        Screens.tap(menu, "美式咖啡");
        Activity detail = next();
        waitFor(detail, "商品說明");
        Screens.tap(detail, "商品說明");
        // The item's description link on the detail screen opens the same kind of text page.
        assertEquals("<p>深烘焙豆。</p>", page(next()));
    }

    @Test
    public void aPrivilegesDetailLinkListsTheStoresWhereItCanBeUsed() throws Exception {
        Activity cart = coffeeCart("拿鐵", "中杯");
        assertFalse(shows(cart, "商品優惠券"));   // the latte has a privilege and no entry coupon
        Screens.tap(cart, "會員權益");
        Activity privileges = next();
        waitFor(privileges, "金卡會員拿鐵折 20 元");
        Screens.tap(privileges, "權益說明");
        Activity stores = next();
        assertTrue(stores instanceof SubscriptionPrivilegeAvailableStoreActivity);
        waitFor(stores, "Pelmelia 咖啡 信義店");
        // Only stores where the privilege applies are listed, so the 烘焙 store must not appear.
        assertFalse(shows(stores, "Pelmelia 烘焙 台中店"));
        // A city and district with no matching store must give the empty notice and drop 信義店.
        filter(stores, "台北市", "中正區");
        waitFor(stores, "目前沒有符合條件的門市");
        assertFalse(shows(stores, "Pelmelia 咖啡 信義店"));
        View decor = stores.getWindow().getDecorView();
        // The store toolbar must still sit above the empty notice, so the filter stays reachable
        // when nothing matches.
        assertBelow(find(decor, null, StoreListToolbar.class), find(decor, "目前沒有符合條件的門市", TextView.class));
        // A second filter call with only a district brings back 大安店 while 信義店 stays out.
        filter(stores, "大安區");
        waitFor(stores, "Pelmelia 咖啡 大安店");
        assertFalse(shows(stores, "Pelmelia 咖啡 信義店"));
    }

    @Test
    public void editingAnEntrysSpecPricesItAnew() throws Exception {
        // Worked numbers: the 大杯 americano is changed to 中杯, the edit screen must show 單價 $80（1
        // 份）, and after the update the cart's subtotal is 小計 $80, so the price follows the new
        // spec.
        Activity cart = coffeeCart("美式咖啡", "大杯");
        Screens.tap(cart, "編輯");
        Activity edit = next();
        waitFor(edit, "更新購物車");
        Screens.tap(edit, "修改");
        Activity spec = next();
        waitFor(spec, "中杯");
        Screens.tap(spec, "中杯");
        Screens.tap(spec, "確定");
        returnTo(edit, spec);
        waitFor(edit, "單價 $80（1 份）");
        Screens.tap(edit, "更新購物車");
        Loopers.idleMainUntil(edit::isFinishing, 10_000);
        // The cart is resumed only after the edit screen finishes, so it shows the updated entry.
        resume(cart);
        waitFor(cart, "小計 $80");
        assertTrue(shows(cart, "中杯"));
    }

    @Test
    public void outOfStockDecisionFromTheOrderRecordGoesOnWithTheRest() throws Exception {
        Activity history = fromDrawer("My orders");
        waitFor(history, "商品缺貨");
        // The order is picked out in the history by its amount, $205.
        Screens.tap(history, "$205");
        Activity record = next();
        waitFor(record, "請於 09:20 前確認缺貨處理");
        Screens.tap(record, "請於 09:20 前確認缺貨處理");
        Activity decision = next();
        assertTrue(decision instanceof ShopOutOfStockCheckActivity);
        waitFor(decision, "可頌");
        // Choosing 繼續出餐 must show the confirmation dialog and finish the decision screen, and the
        // resumed order record must then show 待接單.
        Screens.tap(decision, "繼續出餐");
        dialogSays("已通知門市繼續出餐");
        assertTrue(decision.isFinishing());
        resume(record);
        waitFor(record, "待接單");
    }

    @Test
    public void orderTimesShowOnTheRatingCardAndTheOutOfStockReminder() throws Exception {
        Activity history = fromDrawer("My orders");
        waitFor(history, "商品缺貨");
        Screens.tap(history, "評價訂單");
        Activity rating = next();
        waitFor(rating, "為這筆訂單評分");
        // The rating card must show the order's time 06/12 10:30.
        assertTrue(shows(rating, "06/12 10:30"));
        // The reminder is tapped on the history list, not on the rating screen, and its 09:20
        // deadline must reappear inside the decision screen's message.
        Screens.tap(history, "請於 09:20 前確認缺貨處理");
        Activity decision = next();
        assertTrue(decision instanceof ShopOutOfStockCheckActivity);
        waitFor(decision, "部分商品缺貨，請於 09:20 內確認是否繼續出餐");
    }

    @Test
    public void theStoreOrderedFromIsTheHistoryChoiceAndFillsTheService() throws Exception {
        // A paid coffee order makes 信義店 the last store used. The later 自取 service screen must
        // preselect it.
        Activity checkout = checkout(coffeeCart("美式咖啡", "中杯"));
        Screens.tap(checkout, "確認付款");
        confirm();
        next();   // the payment
        Activity service = service("咖啡", "自取");
        waitFor(service, "Pelmelia 咖啡 信義店");   // the last store, chosen for the member
        Screens.tap(service, "取餐分店");
        // The 常用 choice of the store picker must list exactly one store, 共 1 間, and that store can
        // be chosen.
        pick("常用");
        Activity stores = next();
        waitFor(stores, "共 1 間");
        chooseStore(stores, "Pelmelia 咖啡 信義店");
    }
}
