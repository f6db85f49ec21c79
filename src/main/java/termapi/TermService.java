package termapi;

import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmtermapi.model.BriefTermResponse;

import r6.l_2;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The term module's calls; every body is the GeneralSignBody that encrypt() returns. */
public interface TermService {

    @POST("term/brief_term")
    l_2<BriefTermResponse> getBriefTerms(@Body GeneralSignBody body);
}
