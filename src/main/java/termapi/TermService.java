package termapi;

import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmtermapi.model.BriefTermResponse;
import com.ixvovo.mmrmtermapi.model.MyReadTermResponse;

import r6.l_2;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The term module's calls; every body is the GeneralSignBody that encrypt() returns. */
public interface TermService {

    @POST("term/brief_term")
    l_2<BriefTermResponse> getBriefTerms(@Body GeneralSignBody body);

    @POST("term/my_read_term")
    l_2<MyReadTermResponse> getMyReadTerms(@Body GeneralSignBody body);
}
