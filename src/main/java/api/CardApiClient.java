/*
 * Each query method encrypts its body with the base class's encrypt and passes it to the matching
 * CardService method. It then hands the resulting Observable to toSubscribe with the caller's
 * callback. The service is built once, in the constructor. resetInstance drops the singleton, so
 * the next getInstance builds a new client against whatever server URL is set then.
 */
package api;

import android.text.TextUtils;

import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.pelmelia.app.model.backend.CheckThirdPartyCRMDataBody;
import com.pelmelia.app.model.backend.QueryMemberInfoBody;
import com.pelmelia.app.model.backend.QueryMemberPointDetailBody;
import com.pelmelia.app.model.backend.QueryMemberPointBody;
import com.pelmelia.app.model.backend.QueryMemberPointTransformDetailBody;

/**
 * Singleton client for the member card data (level and points) relayed from the member system.
 * Context, server URL, debug flag and special result codes come from AppConfigHolder.
 */
public class CardApiClient extends MMRMBase_API {

    private static volatile CardApiClient instance;
    /**
     * Null when the server URL was empty at construction. Every query method dereferences it, so a
     * URL must be in place before the first getInstance.
     */
    private CardService service;

    private CardApiClient() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(CardService.class);
        }
    }

    public static CardApiClient getInstance() {
        // Double-checked locking. The volatile field lets the unsynchronized first read see a
        // fully built instance, and the second check stops two threads from both constructing one.
        if (instance == null) {
            synchronized (CardApiClient.class) {
                if (instance == null) {
                    instance = new CardApiClient();
                }
            }
        }
        return instance;
    }

    @Override
    public void resetInstance() {
        // This only clears the static field; callers that still hold the old instance keep using
        // its service.
        instance = null;
    }

    public void queryMemberInfo(QueryMemberInfoBody body, ApiCallback callback) {
        toSubscribe(service.queryMemberInfo(encrypt(body)), callback);
    }

    public void queryMemberPoint(QueryMemberPointBody body, ApiCallback callback) {
        toSubscribe(service.queryMemberPoint(encrypt(body)), callback);
    }

    public void queryMemberPointDetail(QueryMemberPointDetailBody body, ApiCallback callback) {
        toSubscribe(service.queryMemberPointDetail(encrypt(body)), callback);
    }

    public void queryMemberPointTransformDetail(QueryMemberPointTransformDetailBody body, ApiCallback callback) {
        toSubscribe(service.queryMemberPointTransformDetail(encrypt(body)), callback);
    }

    public void checkThirdPartyCrmData(CheckThirdPartyCRMDataBody body, ApiCallback callback) {
        toSubscribe(service.checkThirdPartyCrmData(encrypt(body)), callback);
    }
}
