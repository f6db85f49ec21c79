/*
 * Declares the shop endpoints as Retrofit POST calls; ShopApi creates the implementation with
 * create and wraps each method one-to-one. Every method takes the GeneralSignBody returned by
 * encrypt and returns a cold RxJava Observable, so the request is sent only when one of ShopApi's
 * pipelines subscribes. Those pipelines cast each emitted response to BaseResponse, so every
 * response type here has to be one.
 */
package shop.api;

import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmshopapi.model.cart.ShopAddToCartFromHistoricalOrderResponse;
import com.ixvovo.mmrmshopapi.model.cart.ShopAddToCartResponse;
import com.ixvovo.mmrmshopapi.model.cart.ShopDeleteFromCartResponse;
import com.ixvovo.mmrmshopapi.model.cart.ShopEditCartResponse;
import com.ixvovo.mmrmshopapi.model.cart.ShopGetCartResponse;
import com.ixvovo.mmrmshopapi.model.cart.ShopInitCartResponse;
import com.ixvovo.mmrmshopapi.model.myorder.GetShopOrderDetailResponse;
import com.ixvovo.mmrmshopapi.model.myorder.GetShopOrderListResponse;
import com.ixvovo.mmrmshopapi.model.order.ShopCreateOrderResponse;
import com.ixvovo.mmrmshopapi.model.packaging.GetPackagingFeeRuleResponse;
import com.ixvovo.mmrmshopapi.model.privilege.SearchCartApplicablePrivilegeResponse;
import com.ixvovo.mmrmshopapi.model.privilege.UpdateCartEntryAppliedPrivilegeResponse;
import com.ixvovo.mmrmshopapi.model.promotion.PreApplyCartApplicableOrderPromotionalActivityCouponResponse;
import com.ixvovo.mmrmshopapi.model.promotion.PreApplyCartAvailableOrderPromotionalActivityResponse;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityInformationResponse;
import com.ixvovo.mmrmshopapi.model.promotion.SearchCartApplicableOrderPromotionalActivityCouponResponse;
import com.ixvovo.mmrmshopapi.model.promotion.SearchCartEntryApplicableCouponResponse;
import com.ixvovo.mmrmshopapi.model.promotion.SearchPromotionalActivitiesResponse;
import com.ixvovo.mmrmshopapi.model.promotion.SearchPromotionalActivityApplicableMerchandiseResponse;
import com.ixvovo.mmrmshopapi.model.promotion.ShopApplyApplicableOrderCreditCardPromotionalActivityResponse;
import com.ixvovo.mmrmshopapi.model.promotion.UpdateCartEntryAppliedCouponResponse;
import com.ixvovo.mmrmshopapi.model.related.SearchRelatedMerchandiseResponse;
import com.ixvovo.mmrmshopapi.model.search.SearchMerchandiseResponse;
import com.ixvovo.mmrmshopapi.model.setting.ServiceCheckResponse;
import com.ixvovo.mmrmshopapi.model.shop.GetShopAdditionalMerchandiseListResponse;
import com.ixvovo.mmrmshopapi.model.shop.GetShopCalculatingPointRedemptionResponse;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMenuResponse;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMerchandiseInformationResponse;
import com.ixvovo.mmrmshopapi.model.shop.GetShopPointRedemptionRulesResponse;
import com.ixvovo.mmrmshopapi.model.shop.GetShopStoreSettingResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Declaration order carries no meaning; Retrofit resolves each relative path against the client's
 * base URL.
 */
public interface ShopService {
    /**
     * ShopApi.serviceCheck sends this through the two-argument toSubscribe.
     */
    @POST("shop/service_check")
    Observable<ServiceCheckResponse> serviceCheck(@Body GeneralSignBody body);

    @POST("shop/my_order_detail")
    Observable<GetShopOrderDetailResponse> getMyOrderDetail(@Body GeneralSignBody body);

    @POST("shop/edit_cart")
    Observable<ShopEditCartResponse> editCart(@Body GeneralSignBody body);

    @POST("shop/store_setting")
    Observable<GetShopStoreSettingResponse> getStoreSetting(@Body GeneralSignBody body);

    @POST("shop/add_to_cart")
    Observable<ShopAddToCartResponse> addToCart(@Body GeneralSignBody body);

    /**
     * Returns EmptyResultResponse, so only the result code and message tell the caller what
     * happened.
     */
    @POST("shop/update_order_extra_columns")
    Observable<EmptyResultResponse> updateOrderExtraColumns(@Body GeneralSignBody body);

    /**
     * Empty response, but consumed through subscribeWithCheck, where several non-"C01" codes count
     * as results rather than errors.
     */
    @POST("shop/order_exception_decision")
    Observable<EmptyResultResponse> orderExceptionDecision(@Body GeneralSignBody body);

    /**
     * Cancelling answers with EmptyResultResponse and goes through the base class's two-argument
     * toSubscribe.
     */
    @POST("shop/cancel_order")
    Observable<EmptyResultResponse> cancelOrder(@Body GeneralSignBody body);

    /**
     * Order creation is one of the six endpoints whose results ShopApi checks with
     * subscribeWithCheck.
     */
    @POST("shop/create_order")
    Observable<ShopCreateOrderResponse> createOrder(@Body GeneralSignBody body);

    @POST("shop/update_cart_entry_applied_coupon")
    Observable<UpdateCartEntryAppliedCouponResponse> updateCartEntryAppliedCoupon(@Body GeneralSignBody body);

    /**
     * 取得可使用的優惠活動列表
     */
    @POST("shop/search_promotional_activities")
    Observable<SearchPromotionalActivitiesResponse> searchPromotionalActivities(@Body GeneralSignBody body);

    /**
     * The method name adds a get prefix that the path lacks; ShopApi routes this call through
     * subscribeWithCheck.
     */
    @POST("shop/calculating_point_redemption")
    Observable<GetShopCalculatingPointRedemptionResponse> getCalculatingPointRedemption(@Body GeneralSignBody body);

    @POST("shop/apply_applicable_order_credit_card_promotional_activity")
    Observable<ShopApplyApplicableOrderCreditCardPromotionalActivityResponse> applyApplicableOrderCreditCardPromotion(@Body GeneralSignBody body);

    @POST("shop/search_merchandise")
    Observable<SearchMerchandiseResponse> searchMerchandise(@Body GeneralSignBody body);

    /**
     * A subscribeWithCheck endpoint, like create_order and the two point-redemption paths.
     */
    @POST("shop/get_cart")
    Observable<ShopGetCartResponse> getCart(@Body GeneralSignBody body);

    /**
     * The Java name shortens the path by dropping "promotional_activity", so trace server routes
     * by the path string, not by the method name.
     */
    @POST("shop/preapply_cart_applicable_order_promotional_activity_coupon")
    Observable<PreApplyCartApplicableOrderPromotionalActivityCouponResponse> preApplyCartApplicableOrderCoupon(@Body GeneralSignBody body);

    @POST("shop/promotional_activity_information")
    Observable<PromotionalActivityInformationResponse> getPromotionalActivityInformation(@Body GeneralSignBody body);

    @POST("shop/init_cart")
    Observable<ShopInitCartResponse> initCart(@Body GeneralSignBody body);

    /**
     * The path is just shop/menu; the Java name adds get.
     */
    @POST("shop/menu")
    Observable<GetShopMenuResponse> getMenu(@Body GeneralSignBody body);

    @POST("shop/get_packaging_fee_rules")
    Observable<GetPackagingFeeRuleResponse> getPackagingFeeRules(@Body GeneralSignBody body);

    @POST("shop/my_order_list")
    Observable<GetShopOrderListResponse> getMyOrderList(@Body GeneralSignBody body);

    /**
     * Also checked through subscribeWithCheck in ShopApi.
     */
    @POST("shop/get_point_redemption_rules")
    Observable<GetShopPointRedemptionRulesResponse> getPointRedemptionRules(@Body GeneralSignBody body);

    @POST("shop/update_cart_entry_applied_privilege")
    Observable<UpdateCartEntryAppliedPrivilegeResponse> updateCartEntryAppliedPrivilege(@Body GeneralSignBody body);

    /**
     * The path has no get prefix, although the method name does.
     */
    @POST("shop/additional_merchandise_list")
    Observable<GetShopAdditionalMerchandiseListResponse> getAdditionalMerchandiseList(@Body GeneralSignBody body);

    /**
     * The method name shortens "promotional_activity_coupon" in the path to "PromotionalCoupon".
     */
    @POST("shop/search_cart_applicable_order_promotional_activity_coupon")
    Observable<SearchCartApplicableOrderPromotionalActivityCouponResponse> searchCartApplicableOrderPromotionalCoupon(@Body GeneralSignBody body);

    @POST("shop/search_cart_applicable_privilege")
    Observable<SearchCartApplicablePrivilegeResponse> searchCartApplicablePrivilege(@Body GeneralSignBody body);

    @POST("shop/merchandise_information")
    Observable<GetShopMerchandiseInformationResponse> getMerchandiseInformation(@Body GeneralSignBody body);

    @POST("shop/delete_from_cart")
    Observable<ShopDeleteFromCartResponse> deleteFromCart(@Body GeneralSignBody body);

    /**
     * Here "promotional_activity" in the path becomes "Promotion" in the method name.
     */
    @POST("shop/preapply_cart_available_order_promotional_activity")
    Observable<PreApplyCartAvailableOrderPromotionalActivityResponse> preApplyCartAvailableOrderPromotion(@Body GeneralSignBody body);

    /**
     * The last of the six subscribeWithCheck endpoints; its response type is
     * ShopAddToCartFromHistoricalOrderResponse rather than ShopAddToCartResponse.
     */
    @POST("shop/add_to_cart_from_historical_order")
    Observable<ShopAddToCartFromHistoricalOrderResponse> addToCartFromHistoricalOrder(@Body GeneralSignBody body);

    @POST("shop/search_promotional_activity_applicable_merchandise")
    Observable<SearchPromotionalActivityApplicableMerchandiseResponse> searchPromotionalActivityApplicableMerchandise(@Body GeneralSignBody body);

    @POST("shop/search_related_merchandise")
    Observable<SearchRelatedMerchandiseResponse> searchRelatedMerchandise(@Body GeneralSignBody body);

    /**
     * Pairs by name with update_cart_entry_applied_coupon; ShopApi sends both through the
     * two-argument toSubscribe.
     */
    @POST("shop/search_cart_entry_applicable_coupon")
    Observable<SearchCartEntryApplicableCouponResponse> searchCartEntryApplicableCoupon(@Body GeneralSignBody body);
}
