package com.ixvovo.mmrmpointactivity.network;

import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmpointactivity.model.backend.BriefPointActivityTypeResponse;
import com.ixvovo.mmrmpointactivity.model.backend.RedeemPointActivityResponse;
import com.ixvovo.mmrmpointactivity.model.backend.SearchPointActivityResponse;

import r6.l_2;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Point activity routes, relative to the server URL. Bodies are the GeneralSignBody that encrypt() builds. */
public interface PointActivityService {

    @POST("point_activity/brief_point_activity_type")
    l_2<BriefPointActivityTypeResponse> briefPointActivityType(@Body GeneralSignBody body);

    @POST("point_activity/search_point_activity")
    l_2<SearchPointActivityResponse> searchPointActivity(@Body GeneralSignBody body);

    @POST("point_activity/redeem_point_activity")
    l_2<RedeemPointActivityResponse> redeemPointActivity(@Body GeneralSignBody body);
}
