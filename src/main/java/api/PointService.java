package api;

import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmnetwork.model.point.PointDueToExpireResponse;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponse;
import com.ixvovo.mmrmpointapi.model.backend.PointHistoryResponse;
import com.pelmelia.app.model.backend.PointTransferResponse;

import r6.l_2;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** The point routes, relative to the server URL. Bodies are the GeneralSignBody that encrypt() builds. */
public interface PointService {

    @POST("point/point_information")
    l_2<PointInformationResponse> getPointInformation(@Body GeneralSignBody body);

    @POST("point/point_history")
    l_2<PointHistoryResponse> getPointHistory(@Body GeneralSignBody body);

    @POST("point/point_due_to_expire")
    l_2<PointDueToExpireResponse> pointDueToExpire(@Body GeneralSignBody body);

    /** The point transfer, relayed encrypted to the point merchant's system. */
    @POST("relay/send_encrypt_payload")
    l_2<PointTransferResponse> pointTransfer(@Body GeneralSignBody body);
}
