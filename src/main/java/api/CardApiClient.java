package api;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmnetwork.network.Base_API;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.pelmelia.app.model.backend.CheckThirdPartyCRMDataBody;
import com.pelmelia.app.model.backend.QueryMemberInfoBody;
import com.pelmelia.app.model.backend.QueryMemberPointDetailBody;
import com.pelmelia.app.model.backend.QueryMemberPointBody;
import com.pelmelia.app.model.backend.QueryMemberPointTransformDetailBody;

import config.AppConfigHolder;

/**
 * Singleton client for the member card data (level and points) relayed from the member system.
 * Context, server URL, debug flag and special result codes come from AppConfigHolder.
 */
public class CardApiClient extends Base_API {

    private static volatile CardApiClient instance;
    private CardService service;

    private CardApiClient() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(CardService.class);
        }
    }

    public static CardApiClient getInstance() {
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
