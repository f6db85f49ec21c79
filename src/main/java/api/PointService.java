package api;

import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmnetwork.model.point.PointDueToExpireResponse;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponse;
import com.ixvovo.mmrmpointapi.model.backend.PointHistoryResponse;
import com.pelmelia.app.model.backend.PointTransferResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** The point routes, relative to the server URL. Bodies are the GeneralSignBody that encrypt() builds. */
public interface PointService {

    @POST("point/point_information")
    Observable<PointInformationResponse> getPointInformation(@Body GeneralSignBody body);

    @POST("point/point_history")
    Observable<PointHistoryResponse> getPointHistory(@Body GeneralSignBody body);

    @POST("point/point_due_to_expire")
    Observable<PointDueToExpireResponse> pointDueToExpire(@Body GeneralSignBody body);

    /** The point transfer, relayed encrypted to the point merchant's system. */
    @POST("relay/send_encrypt_payload")
    Observable<PointTransferResponse> pointTransfer(@Body GeneralSignBody body);
}
