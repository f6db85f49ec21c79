package couponapi;

import com.ixvovo.mmrmmycouponapi.model.backend.MyCouponDetailResponse;
import com.ixvovo.mmrmmycouponapi.model.backend.MyCouponListResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationResponse;

import r6.l_2;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * My coupon routes, relative to the server URL. Bodies are the GeneralSignBody that encrypt()
 * builds.
 */
public interface MyCouponService {

    @POST("my_coupon/my_coupon_list")
    l_2<MyCouponListResponse> getMyCouponList(@Body GeneralSignBody body);

    @POST("my_coupon/my_coupon_detail")
    l_2<MyCouponDetailResponse> getMyCouponDetail(@Body GeneralSignBody body);

    @POST("coupon/coupon_information")
    l_2<CouponInformationResponse> getCouponInformation(@Body GeneralSignBody body);
}
