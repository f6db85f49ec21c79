/*
 * Gives the network layer its app identity: a fixed application id and version, a device UUID from
 * Utility, and the params and body signature keys from GetSignatures, always with the "release"
 * name. getAppId reads the app_id string resource, separately from the fixed id returned by
 * getApplicationID.
 */
package com.pelmelia.app.helper;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmnetwork.helper.BaseNetworkReflectHelper;
import com.ixvovo.mmrmsignatures.GetSignatures;

import res.StringRes;

public class NetworkReflectHelper extends BaseNetworkReflectHelper {

    @Override
    public String getApplicationID() {
        return "com.pelmelia.app";
    }

    @Override
    public String getApplicationVersion() {
        return "2.14.0";
    }

    @Override
    public String getDeviceUUID() {
        return Utility.getUUID(BaseMyApplication.getContext());
    }

    @Override
    public String getParamsKey() {
        return GetSignatures.getParamsSignatures(BaseMyApplication.getContext(), "release");
    }

    @Override
    public String getBodyKey() {
        return GetSignatures.getBodySignatures(BaseMyApplication.getContext(), "release");
    }

    @Override
    public String getAppId() {
        return BaseMyApplication.getContext().getString(StringRes.app_id);
    }
}
