/*
 * Declares the three point activity calls for Retrofit. Each POSTs an encrypted body to its path
 * and returns an RxJava Observable of the matching response type, which PointActivityAPI
 * subscribes to.
 */
package com.ixvovo.mmrmpointactivity.network;

import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmpointactivity.model.backend.BriefPointActivityTypeResponse;
import com.ixvovo.mmrmpointactivity.model.backend.RedeemPointActivityResponse;
import com.ixvovo.mmrmpointactivity.model.backend.SearchPointActivityResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Point activity routes, relative to the server URL. Bodies are the GeneralSignBody that encrypt() builds. */
public interface PointActivityService {

    @POST("point_activity/brief_point_activity_type")
    Observable<BriefPointActivityTypeResponse> briefPointActivityType(@Body GeneralSignBody body);

    @POST("point_activity/search_point_activity")
    Observable<SearchPointActivityResponse> searchPointActivity(@Body GeneralSignBody body);

    /**
     * Its body is built from RedeemPointActivityBody, which carries the member token along with
     * the activity id.
     */
    @POST("point_activity/redeem_point_activity")
    Observable<RedeemPointActivityResponse> redeemPointActivity(@Body GeneralSignBody body);
}
