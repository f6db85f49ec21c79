package termapi;

import android.text.TextUtils;

import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmtermapi.model.BriefTermBody;
import com.ixvovo.mmrmtermapi.model.MyReadTermBody;
import com.ixvovo.wmaapikit.network.ApiCallback;

/**
 * Singleton client for the terms. Context, server URL, debug flag and special result codes come
 * from AppConfigHolder.
 */
public class ApiManager extends MMRMBase_API {

    private static volatile ApiManager instance;
    private TermService service;

    private ApiManager() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(TermService.class);
        }
    }

    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void resetInstance() {
        instance = null;
    }

    public void getBriefTerms(BriefTermBody body, ApiCallback callback) {
        toSubscribe(service.getBriefTerms(encrypt(body)), callback);
    }

    public void requestBriefTerm(BriefTermBody body, ApiCallback callback) {
        getBriefTerms(body, callback);
    }

    /** The terms of the body's types that the signed-in member has read. */
    public void requestMyReadTerm(MyReadTermBody body, ApiCallback callback) {
        toSubscribe(service.getMyReadTerms(encrypt(body)), callback);
    }
}
