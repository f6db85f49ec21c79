package com.ixvovo.mmrmbase.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixvovo.mmrmnetwork.model.point.PointDueToExpireBody;
import com.ixvovo.mmrmnetwork.model.point.PointDueToExpireResponse;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.Map;
import java.util.Set;

/** Point information for other modules, provided by the point module at route /point/PointInfoProvider. */
public interface BasePointInfoProvider extends IProvider {

    /** Looks up each point id and hands back the point types found, by id. */
    void getPointInformation(Set<?> pointIds, PointInfoMapCallback callback);

    /** The same for the points of outside systems. */
    void getExternalPointInformation(Set<?> pointIds, PointInfoMapCallback callback);

    /** The signed-in member's points of one point type that are due to expire. */
    void pointDueToExpire(PointDueToExpireBody.Params params, ResponseCallback<PointDueToExpireResponse> callback);

    /** The word shown after a number of points. */
    String getPointUnit();

    interface PointInfoMapCallback {
        void onPointInfoLoaded(Map<Integer, PointInformationResponseBean> pointInfoMap);
    }
}
