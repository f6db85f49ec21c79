/*
 * Sends shop requests (cart, orders, menu and store settings, promotions, coupons, privileges,
 * point redemption) through one shared Retrofit client. Each public method encrypts its body,
 * calls the matching ShopService method and subscribes through one of two pipelines. The first is
 * toSubscribe, whose three-argument override accepts only result code "C01". The second is
 * subscribeWithCheck, which also lets a fixed list of other codes reach the callback as results.
 * Both pipelines subscribe on the io scheduler, check the BaseResponse in map and deliver to the
 * callback on the Android main thread, and settings come from ShopAppConfig each time the base
 * class asks.
 */
package shop.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import com.ixvovo.mmrmnetwork.network.Base_API;
import com.ixvovo.mmrmshopapi.model.cart.ShopAddToCartBody;
import com.ixvovo.mmrmshopapi.model.cart.ShopAddToCartFromHistoricalOrderBody;
import com.ixvovo.mmrmshopapi.model.cart.ShopDeleteFromCartBody;
import com.ixvovo.mmrmshopapi.model.cart.ShopEditCartBody;
import com.ixvovo.mmrmshopapi.model.cart.ShopGetCartBody;
import com.ixvovo.mmrmshopapi.model.cart.ShopInitCartBody;
import com.ixvovo.mmrmshopapi.model.myorder.GetShopMyOrderDetailBody;
import com.ixvovo.mmrmshopapi.model.myorder.GetShopMyOrderListBody;
import com.ixvovo.mmrmshopapi.model.myorder.UpdateOrderExtraColumnsBody;
import com.ixvovo.mmrmshopapi.model.order.ShopCancelOrderBody;
import com.ixvovo.mmrmshopapi.model.order.ShopCreateOrderBody;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderExceptionDecisionBody;
import com.ixvovo.mmrmshopapi.model.packaging.GetPackagingFeeRulesBody;
import com.ixvovo.mmrmshopapi.model.privilege.SearchCartApplicablePrivilegeBody;
import com.ixvovo.mmrmshopapi.model.privilege.UpdateCartEntryAppliedPrivilegeBody;
import com.ixvovo.mmrmshopapi.model.promotion.PreApplyCartApplicableOrderPromotionalActivityCouponBody;
import com.ixvovo.mmrmshopapi.model.promotion.PreApplyCartAvailableOrderPromotionalActivityBody;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityInformationBody;
import com.ixvovo.mmrmshopapi.model.promotion.SearchCartApplicableOrderPromotionalActivityCouponBody;
import com.ixvovo.mmrmshopapi.model.promotion.SearchCartEntryApplicableCouponBody;
import com.ixvovo.mmrmshopapi.model.promotion.SearchPromotionalActivitiesBody;
import com.ixvovo.mmrmshopapi.model.promotion.SearchPromotionalActivityApplicableMerchandiseBody;
import com.ixvovo.mmrmshopapi.model.promotion.ShopApplyApplicableOrderCreditCardPromotionalActivityBody;
import com.ixvovo.mmrmshopapi.model.promotion.UpdateCartEntryAppliedCouponBody;
import com.ixvovo.mmrmshopapi.model.related.SearchRelatedMerchandiseBody;
import com.ixvovo.mmrmshopapi.model.search.SearchMerchandiseBody;
import com.ixvovo.mmrmshopapi.model.setting.ServiceCheckBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopAdditionalMerchandiseListBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopCalculatingPointRedemptionBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMenuBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMerchandiseInformationBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopPointRedemptionRulesBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopStoreSettingBody;
import com.ixvovo.wmaapikit.common.ApiException;
import com.ixvovo.wmaapikit.common.IgnoreException;
import com.ixvovo.wmaapikit.network.ApiCallback;

import shop.ShopAppConfig;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ShopApi extends Base_API {

    /**
     * Volatile so the unlocked null check in getInstance never sees a partly constructed object.
     */
    private static volatile ShopApi instance;
    /**
     * Null when ShopAppConfig returned an empty server URL while the constructor ran; it is not
     * rebuilt later.
     */
    private ShopService service;

    private ShopApi() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(ShopService.class);
        }
    }

    /**
     * The outer check avoids locking after the first creation; the inner check keeps two racing
     * threads from each building an instance.
     */
    public static ShopApi getInstance() {
        if (instance == null) {
            synchronized (ShopApi.class) {
                if (instance == null) {
                    instance = new ShopApi();
                }
            }
        }
        return instance;
    }

    @Override
    protected Context getContext() {
        return ShopAppConfig.getContext();
    }

    @Override
    protected boolean isDebug() {
        return ShopAppConfig.isDebug();
    }

    @Override
    protected String getServerUrl() {
        return ShopAppConfig.getServerUrl();
    }

    /**
     * Reached from the token branches of toSubscribe and checkResponse only when
     * isDealWithException is true; the listener is fetched per call and may be absent.
     */
    @Override
    protected void handleResponseCode(String rmCode, String rmMsgContent) {
        if (ShopAppConfig.getSpecialRcListener() != null) {
            ShopAppConfig.getSpecialRcListener().onHandleSpecialRC(rmCode, rmMsgContent);
        }
    }

    @Override
    protected String getNetworkReflectClassName() {
        return ShopAppConfig.getNetworkReflectClassName();
    }

    /**
     * Cart edits such as this one use the two-argument toSubscribe from the base class, unlike
     * addToCartFromHistoricalOrder below.
     */
    public void addToCart(ShopAddToCartBody body, ApiCallback callback) {
        toSubscribe(service.addToCart(encrypt(body)), callback);
    }

    public void addToCartFromHistoricalOrder(ShopAddToCartFromHistoricalOrderBody body, ApiCallback callback) {
        // One of six calls routed through subscribeWithCheck with isDealWithException true. The
        // extra codes listed in checkResponse arrive at the callback as normal results, so the
        // callback must read getRc to tell them from "C01". Token codes also notify the special-RC
        // listener.
        subscribeWithCheck(service.addToCartFromHistoricalOrder(encrypt(body)), callback, true);
    }

    public void applyApplicableOrderCreditCardPromotion(ShopApplyApplicableOrderCreditCardPromotionalActivityBody body, ApiCallback callback) {
        toSubscribe(service.applyApplicableOrderCreditCardPromotion(encrypt(body)), callback);
    }

    // 點數兌換點數試算
    public void getCalculatingPointRedemption(GetShopCalculatingPointRedemptionBody body, ApiCallback callback) {
        // Routed like addToCartFromHistoricalOrder, so a listed non-"C01" code arrives as a result
        // rather than an error.
        subscribeWithCheck(service.getCalculatingPointRedemption(encrypt(body)), callback, true);
    }

    public void cancelOrder(ShopCancelOrderBody body, ApiCallback callback) {
        toSubscribe(service.cancelOrder(encrypt(body)), callback);
    }

    public void createOrder(ShopCreateOrderBody body, ApiCallback callback) {
        // Order creation also uses subscribeWithCheck, so callers must check the result code even
        // on the success path.
        subscribeWithCheck(service.createOrder(encrypt(body)), callback, true);
    }

    public void deleteFromCart(ShopDeleteFromCartBody body, ApiCallback callback) {
        toSubscribe(service.deleteFromCart(encrypt(body)), callback);
    }

    public void editCart(ShopEditCartBody body, ApiCallback callback) {
        toSubscribe(service.editCart(encrypt(body)), callback);
    }

    /**
     * 取得加購商品列表
     */
    public void getAdditionalMerchandiseList(GetShopAdditionalMerchandiseListBody body, ApiCallback callback) {
        toSubscribe(service.getAdditionalMerchandiseList(encrypt(body)), callback);
    }

    public void getCart(ShopGetCartBody body, ApiCallback callback) {
        // getCart also goes through subscribeWithCheck, as do createOrder and the two
        // point-redemption calls.
        subscribeWithCheck(service.getCart(encrypt(body)), callback, true);
    }

    /**
     * 取得商品的資訊
     */
    public void getMerchandiseInformation(GetShopMerchandiseInformationBody body, ApiCallback callback) {
        toSubscribe(service.getMerchandiseInformation(encrypt(body)), callback);
    }

    /**
     * 我的訂單明細
     */
    public void getMyOrderDetail(GetShopMyOrderDetailBody body, ApiCallback callback) {
        toSubscribe(service.getMyOrderDetail(encrypt(body)), callback);
    }

    /**
     * 我的訂單列表
     */
    public void getMyOrderList(GetShopMyOrderListBody body, ApiCallback callback) {
        toSubscribe(service.getMyOrderList(encrypt(body)), callback);
    }

    /**
     * 取得包裝費規則
     */
    public void getPackagingFeeRules(GetPackagingFeeRulesBody body, ApiCallback callback) {
        toSubscribe(service.getPackagingFeeRules(encrypt(body)), callback);
    }

    /**
     * 取得點數兌換公式
     */
    public void getPointRedemptionRules(GetShopPointRedemptionRulesBody body, ApiCallback callback) {
        // subscribeWithCheck again: the rules response can reach the callback's success path
        // carrying any of the listed codes.
        subscribeWithCheck(service.getPointRedemptionRules(encrypt(body)), callback, true);
    }

    public void getMenu(GetShopMenuBody body, ApiCallback callback) {
        toSubscribe(service.getMenu(encrypt(body)), callback);
    }

    public void getStoreSetting(GetShopStoreSettingBody body, ApiCallback callback) {
        toSubscribe(service.getStoreSetting(encrypt(body)), callback);
    }

    public void initCart(ShopInitCartBody body, ApiCallback callback) {
        toSubscribe(service.initCart(encrypt(body)), callback);
    }

    public void orderExceptionDecision(ShopOrderExceptionDecisionBody body, ApiCallback callback) {
        // Uses subscribeWithCheck even though the response type is EmptyResultResponse, so the
        // result code is the whole answer.
        subscribeWithCheck(service.orderExceptionDecision(encrypt(body)), callback, true);
    }

    public void preApplyCartApplicableOrderCoupon(PreApplyCartApplicableOrderPromotionalActivityCouponBody body, ApiCallback callback) {
        toSubscribe(service.preApplyCartApplicableOrderCoupon(encrypt(body)), callback);
    }

    public void preApplyCartAvailableOrderPromotion(PreApplyCartAvailableOrderPromotionalActivityBody body, ApiCallback callback) {
        toSubscribe(service.preApplyCartAvailableOrderPromotion(encrypt(body)), callback);
    }

    public void getPromotionalActivityInformation(PromotionalActivityInformationBody body, ApiCallback callback) {
        toSubscribe(service.getPromotionalActivityInformation(encrypt(body)), callback);
    }

    public void searchCartApplicableOrderPromotionalCoupon(SearchCartApplicableOrderPromotionalActivityCouponBody body, ApiCallback callback) {
        toSubscribe(service.searchCartApplicableOrderPromotionalCoupon(encrypt(body)), callback);
    }

    public void searchCartApplicablePrivilege(SearchCartApplicablePrivilegeBody body, ApiCallback callback) {
        toSubscribe(service.searchCartApplicablePrivilege(encrypt(body)), callback);
    }

    public void searchCartEntryApplicableCoupon(SearchCartEntryApplicableCouponBody body, ApiCallback callback) {
        toSubscribe(service.searchCartEntryApplicableCoupon(encrypt(body)), callback);
    }

    public void searchMerchandise(SearchMerchandiseBody body, ApiCallback callback) {
        toSubscribe(service.searchMerchandise(encrypt(body)), callback);
    }

    /**
     * 取得可使用的優惠活動列表
     */
    public void searchPromotionalActivities(SearchPromotionalActivitiesBody body, ApiCallback callback) {
        toSubscribe(service.searchPromotionalActivities(encrypt(body)), callback);
    }

    public void searchPromotionalActivityApplicableMerchandise(SearchPromotionalActivityApplicableMerchandiseBody body, ApiCallback callback) {
        toSubscribe(service.searchPromotionalActivityApplicableMerchandise(encrypt(body)), callback);
    }

    public void searchRelatedMerchandise(SearchRelatedMerchandiseBody body, ApiCallback callback) {
        toSubscribe(service.searchRelatedMerchandise(encrypt(body)), callback);
    }

    public void serviceCheck(ServiceCheckBody body, ApiCallback callback) {
        toSubscribe(service.serviceCheck(encrypt(body)), callback);
    }

    /** 更新購物車商品應用的優惠券 */
    public void updateCartEntryAppliedCoupon(UpdateCartEntryAppliedCouponBody body, ApiCallback callback) {
        toSubscribe(service.updateCartEntryAppliedCoupon(encrypt(body)), callback);
    }

    /** 更新購物車商品應用的特權列表 */
    public void updateCartEntryAppliedPrivilege(UpdateCartEntryAppliedPrivilegeBody body, ApiCallback callback) {
        toSubscribe(service.updateCartEntryAppliedPrivilege(encrypt(body)), callback);
    }

    public void updateOrderExtraColumns(UpdateOrderExtraColumnsBody body, ApiCallback callback) {
        toSubscribe(service.updateOrderExtraColumns(encrypt(body)), callback);
    }

    // Besides "C01", these result codes are passed on to the callback instead of failing
    private BaseResponse checkResponse(boolean isDealWithException, BaseResponse result) {
        String rmCode = result.getRc();
        // When isDebug() is true the message joins rm and rmDetail with a newline; for example, rm
        // "Out of stock" and detail "id 7" give "Out of stock\nid 7". Otherwise only rm is used.
        // The same text goes to the listener and to ApiException.
        String rmMsgContent = isDebug()
                ? String.format("%s\n%s", result.getRm(), result.getRmDetail())
                : result.getRm();

        // The string switch compares the whole code exactly and case-sensitively, so a listed code
        // in a different letter case falls to the default branch.
        switch (rmCode) {
            case "C01":
            case "0x0023003E":
            case "0x00230052":
            case "0x00230053":
            case "0x00230055":
            case "0x00230059":
            case "0x0023005F":
                // Leaving through break skips both throws; adding a code to this list makes it
                // reach onNext instead of onError.
                break;
            // Both token codes share this branch. The listener is told only when
            // isDealWithException is true, and IgnoreException is thrown either way, so the stream
            // ends through onError rather than onNext.
            case "TOKEN_IS_EXPIRED":
            case "TOKEN_IS_NOT_EXIST":
                if (isDealWithException) {
                    handleResponseCode(rmCode, rmMsgContent);
                }
                throw new IgnoreException();
            // Any unlisted code becomes an ApiException carrying the code and the formatted
            // message, which RxJava delivers to the callback's onError because it was thrown
            // inside map.
            default:
                throw new ApiException(rmCode, rmMsgContent);
        }
        // The same object comes back, so the callback receives the full typed response subclass.
        return result;
    }

    /**
     * Takes a raw Observable, so the cast in map is the only type check: each emitted item must be
     * a BaseResponse, or the cast fails and the stream errors.
     */
    protected void subscribeWithCheck(Observable call, ApiCallback callback, boolean isDealWithException) {
        // subscribeOn(io) runs the request off the main thread and unsubscribeOn(io) keeps
        // disposal there too. observeOn(mainThread) makes every callback method run on the Android
        // main thread, while map, placed before it, still runs on io.
        call
                .subscribeOn(Schedulers.io())
                .map(result -> checkResponse(isDealWithException, (BaseResponse) result))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * Overrides the base pipeline with the same steps as subscribeWithCheck but with an inline
     * check that accepts only "C01". The token and default branches repeat checkResponse, so
     * keeping the two in step means editing both.
     */
    @Override
    protected void toSubscribe(Observable call, ApiCallback callback, boolean isDealWithException) {
        call
                .subscribeOn(Schedulers.io())
                .map(result -> {
                    // Same cast rule as subscribeWithCheck: the emitted item must be a
                    // BaseResponse.
                    BaseResponse baseResponse = (BaseResponse) result;
                    String rmCode = baseResponse.getRc();
                    String rmMsgContent = isDebug()
                            ? String.format("%s\n%s", baseResponse.getRm(), baseResponse.getRmDetail())
                            : baseResponse.getRm();
                    // Unlike checkResponse, the hex codes are not listed here, so they fall to
                    // default and become ApiException.
                    switch (rmCode) {
                        case "C01":
                            break;
                        case "TOKEN_IS_EXPIRED":
                        case "TOKEN_IS_NOT_EXIST":
                            if (isDealWithException) {
                                handleResponseCode(rmCode, rmMsgContent);
                            }
                            // Thrown whether or not the listener was notified, ending the stream
                            // through onError.
                            throw new IgnoreException();
                        default:
                            throw new ApiException(rmCode, rmMsgContent);
                    }
                    return baseResponse;
                })
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * Clears only the static field; holders of the old instance keep its service, and the next
     * getInstance builds a new one from the current ShopAppConfig values.
     */
    @Override
    public void resetInstance() {
        instance = null;
    }
}
