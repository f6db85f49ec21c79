/*
 * Retrofit interface that POSTs a signed request body to level/level_information and returns the
 * level information response as an ApiObservable.
 */
package app.levelapi;

import com.ixvovo.mmrmlevelapi.model.backend.LevelInformationResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;

import reactive.ApiObservable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LevelService {

    @POST("level/level_information")
    ApiObservable<LevelInformationResponse> fetchLevelInformation(@Body GeneralSignBody body);

}
