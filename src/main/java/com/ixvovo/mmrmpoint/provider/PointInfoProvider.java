/*
 * Answers other modules' point queries and is registered with ARouter under its path. init stores
 * the Context that every later call uses for resources, settings lookups and the member token, so
 * it must run first. Point type settings come from PointCacheLoader. Points due to expire are
 * fetched through PointApi with the signed-in member's access token.
 */
package com.ixvovo.mmrmpoint.provider;

import android.content.Context;

import api.PointApi;
import cache.PointCacheLoader;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.provider.BasePointInfoProvider;
import com.ixvovo.mmrmnetwork.model.point.PointDueToExpireBody;
import com.ixvovo.mmrmnetwork.model.point.PointDueToExpireResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import config.AppConfigHolder;

/**
 * The point module's information for other modules: point type settings through
 * PointCacheLoader, and the signed-in member's points due to expire.
 */
@Route(path = "/point/PointInfoProvider")
public class PointInfoProvider implements BasePointInfoProvider {
    private Context context;

    @Override
    public void init(Context context) {
        // This Context is used by every other method; calling them before init leaves it null.
        this.context = context;
    }

    @Override
    public void getPointInformation(Set<?> pointIds, PointInfoMapCallback callback) {
        // Each id must be a Number; it is narrowed with intValue, so 5L becomes 5. A duplicate id
        // is already impossible, since the ids come from a Set.
        List<Integer> ids = new ArrayList<>();
        for (Object id : pointIds) {
            ids.add(((Number) id).intValue());
        }
        // The loader's result goes straight to the caller's callback through a method reference.
        PointCacheLoader.getInstance().getCacheInformation(context, ids, callback::onPointInfoLoaded);
    }

    /** Outside systems' points are set up on the same server, under their own ids. */
    @Override
    public void getExternalPointInformation(Set<?> pointIds, PointInfoMapCallback callback) {
        // External ids take the same lookup as the module's own ids.
        getPointInformation(pointIds, callback);
    }

    @Override
    public void pointDueToExpire(PointDueToExpireBody.Params params, ResponseCallback<PointDueToExpireResponse> callback) {
        // The member's access token is looked up when the request is made, and the ApiCallback
        // wraps the caller's typed callback with the stored Context.
        PointApi.getInstance().pointDueToExpire(new PointDueToExpireBody(params, MemberHelper.getMemberAccessToken(context)),
                new ApiCallback<>(context, callback));
    }

    @Override
    public String getPointUnit() {
        // The unit label is a string resource looked up by name through the app's configuration.
        return context.getString(AppConfigHolder.getInstance().getStringId("point_unit"));
    }
}
