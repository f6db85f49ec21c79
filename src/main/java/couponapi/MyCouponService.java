/*
 * Retrofit routes for the coupon calls: each one POSTs the signed body and gives an Observable of
 * that route's response, which MyCouponApiService subscribes to.
 */
package couponapi;

import com.ixvovo.mmrmmycouponapi.model.backend.MyCouponDetailResponse;
import com.ixvovo.mmrmmycouponapi.model.backend.MyCouponListResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * My coupon routes, relative to the server URL. Bodies are the GeneralSignBody that encrypt()
 * builds.
 */
public interface MyCouponService {

    @POST("my_coupon/my_coupon_list")
    Observable<MyCouponListResponse> getMyCouponList(@Body GeneralSignBody body);

    @POST("my_coupon/my_coupon_detail")
    Observable<MyCouponDetailResponse> getMyCouponDetail(@Body GeneralSignBody body);

    /**
     * This route is under coupon/ rather than my_coupon/, and it answers the per-id lookups that
     * CouponInformationCache makes.
     */
    @POST("coupon/coupon_information")
    Observable<CouponInformationResponse> getCouponInformation(@Body GeneralSignBody body);
}
