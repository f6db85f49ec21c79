package api;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmnetwork.model.point.PointDueToExpireBody;
import com.ixvovo.mmrmnetwork.model.point.PointInformationBody;
import com.ixvovo.mmrmnetwork.network.Base_API;
import com.ixvovo.mmrmpointapi.model.backend.PointHistoryBody;
import com.ixvovo.wmaapikit.network.ApiCallback;

import config.AppConfigHolder;

/**
 * Singleton client for the point endpoints: point type settings, a member's point records and
 * the points due to expire. Context, server URL, debug flag and special result codes come from
 * AppConfigHolder.
 */
public class PointApi extends Base_API {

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
    protected Context getContext() {
        return AppConfigHolder.getInstance().getContext();
    }

    @Override
    protected boolean isDebug() {
        return AppConfigHolder.getInstance().isDebug();
    }

    @Override
    protected String getServerUrl() {
        return AppConfigHolder.getInstance().getServerUrl();
    }

    @Override
    protected String getNetworkReflectClassName() {
        return AppConfigHolder.getInstance().getNetworkReflectClassName();
    }

    @Override
    protected void handleResponseCode(String rmCode, String rmMsgContent) {
        if (AppConfigHolder.getInstance().getSpecialRcListener() != null) {
            AppConfigHolder.getInstance().getSpecialRcListener().onHandleSpecialRC(rmCode, rmMsgContent);
        }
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
}
