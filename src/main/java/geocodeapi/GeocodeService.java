package geocodeapi;

import com.ixvovo.mmrmfunctionapi.model.geocode.GeocodeResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Geocode route, relative to the server URL. The body is the GeneralSignBody that encrypt() builds.
 */
public interface GeocodeService {

    @POST("function/geocode")
    Observable<GeocodeResponse> geocode(@Body GeneralSignBody body);
}
