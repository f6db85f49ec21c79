package api;

import android.text.TextUtils;

import com.ixvovo.mmrmnetwork.model.point.PointDueToExpireBody;
import com.ixvovo.mmrmnetwork.model.point.PointInformationBody;
import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmpointapi.model.backend.PointHistoryBody;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.pelmelia.app.model.backend.PointTransferBody;

/**
 * Singleton client for the point endpoints: point type settings, a member's point records and
 * the points due to expire, and the point transfer relayed, encrypted, to the point merchant's
 * system. Context, server URL, debug flag and special result codes come from
 * AppConfigHolder.
 */
public class PointApi extends MMRMBase_API {

    private static volatile PointApi instance;
    private PointService service;

    private PointApi() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(PointService.class);
        }
    }

    public static PointApi getInstance() {
        if (instance == null) {
            synchronized (PointApi.class) {
                if (instance == null) {
                    instance = new PointApi();
                }
            }
        }
        return instance;
    }

    @Override
    public void resetInstance() {
        instance = null;
    }

    public void getPointInformation(PointInformationBody body, ApiCallback callback) {
        toSubscribe(service.getPointInformation(encrypt(body)), callback);
    }

    public void getPointHistory(PointHistoryBody body, ApiCallback callback) {
        toSubscribe(service.getPointHistory(encrypt(body)), callback);
    }

    public void pointDueToExpire(PointDueToExpireBody body, ApiCallback callback) {
        toSubscribe(service.pointDueToExpire(encrypt(body)), callback);
    }

    /** Gives points of the signed-in member to the member the body's recipient mobile names. */
    public void pointTransfer(PointTransferBody body, ApiCallback callback) {
        toSubscribe(service.pointTransfer(encrypt(body)), callback);
    }
}
