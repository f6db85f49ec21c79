package app.api;

import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.pelmelia.app.model.backend.CalneZoResponse;

import r6.l_2;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Point calls relayed, encrypted, to the point merchant's system.
 */
public interface PointService {

    @POST("relay/send_encrypt_payload")
    l_2<CalneZoResponse> calneZo(@Body GeneralSignBody body);
}
