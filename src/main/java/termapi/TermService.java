package termapi;

import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmtermapi.model.BriefTermResponse;
import com.ixvovo.mmrmtermapi.model.MyReadTermResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The term module's calls; every body is the GeneralSignBody that encrypt() returns. */
public interface TermService {

    @POST("term/brief_term")
    Observable<BriefTermResponse> getBriefTerms(@Body GeneralSignBody body);

    @POST("term/my_read_term")
    Observable<MyReadTermResponse> getMyReadTerms(@Body GeneralSignBody body);
}
