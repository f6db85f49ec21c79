/*
 * Each method posts a GeneralSignBody, the encrypted form that CardApiClient produces, and
 * declares its own response type so Retrofit parses the reply into that class. With RxJava's
 * Observable, the request is sent when the returned Observable is subscribed.
 */
package api;

import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.pelmelia.app.model.backend.CheckThirdPartyCRMDataResponse;
import com.pelmelia.app.model.backend.QueryMemberInfoResponse;
import com.pelmelia.app.model.backend.QueryMemberPointDetailResponse;
import com.pelmelia.app.model.backend.QueryMemberPointResponse;
import com.pelmelia.app.model.backend.QueryMemberPointTransformDetailResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Member card calls. They all post to the relay path; the server tells them apart by the relayed
 * API name inside the signed body.
 */
public interface CardService {

    /**
     * The path is relative, so it resolves against the base URL of the Retrofit builder that
     * created the service.
     */
    @POST("relay/send_payload")
    Observable<QueryMemberInfoResponse> queryMemberInfo(@Body GeneralSignBody body);

    @POST("relay/send_payload")
    Observable<QueryMemberPointResponse> queryMemberPoint(@Body GeneralSignBody body);

    @POST("relay/send_payload")
    Observable<QueryMemberPointDetailResponse> queryMemberPointDetail(@Body GeneralSignBody body);

    @POST("relay/send_payload")
    Observable<QueryMemberPointTransformDetailResponse> queryMemberPointTransformDetail(@Body GeneralSignBody body);

    @POST("relay/send_payload")
    Observable<CheckThirdPartyCRMDataResponse> checkThirdPartyCrmData(@Body GeneralSignBody body);
}
