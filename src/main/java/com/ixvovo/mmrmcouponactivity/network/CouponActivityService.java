/*
 * Declares the four POST routes of the coupon activity API. Each takes the signed GeneralSignBody
 * as its request body and returns an RxJava Observable of its own typed response.
 * CouponActivityAPI creates this interface from its Retrofit builder and subscribes to the
 * Observables.
 */
package com.ixvovo.mmrmcouponactivity.network;

import com.ixvovo.mmrmbase.model.backend.couponactivity.CouponActivityInformationResponse;
import com.ixvovo.mmrmcouponactivity.model.backend.BriefCouponActivityTypeResponse;
import com.ixvovo.mmrmcouponactivity.model.backend.RedeemCouponActivityResponse;
import com.ixvovo.mmrmcouponactivity.model.backend.SearchCouponActivityResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Coupon activity routes, relative to the server URL. Bodies are the GeneralSignBody that
 * encrypt() builds.
 */
public interface CouponActivityService {

    /**
     * The paths have no leading slash, so Retrofit resolves them under the base URL, keeping any
     * path that URL carries.
     */
    @POST("coupon_activity/brief_coupon_activity_type")
    Observable<BriefCouponActivityTypeResponse> briefCouponActivityType(@Body GeneralSignBody body);

    @POST("coupon_activity/search_coupon_activity")
    Observable<SearchCouponActivityResponse> searchCouponActivity(@Body GeneralSignBody body);

    @POST("coupon_activity/coupon_activity_information")
    Observable<CouponActivityInformationResponse> couponActivityInformation(@Body GeneralSignBody body);

    @POST("coupon_activity/redeem_coupon_activity")
    Observable<RedeemCouponActivityResponse> redeemCouponActivity(@Body GeneralSignBody body);
}
