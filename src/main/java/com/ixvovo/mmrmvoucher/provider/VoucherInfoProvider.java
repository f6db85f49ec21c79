/*
 * Looks up voucher information for other modules. The ids and full-info flag go into a
 * VoucherInformationBody, which is posted through the VoucherAPI singleton. The returned list
 * becomes a map keyed by voucher id for the success callback, while failures go straight to the
 * failure callback. init must run first, because the stored context is passed to each ApiCallback.
 */
package com.ixvovo.mmrmvoucher.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.provider.BaseVoucherInfoProvider;
import com.ixvovo.mmrmnetwork.model.voucher.VoucherInformationBean;
import com.ixvovo.mmrmnetwork.model.voucher.VoucherInformationBody;
import com.ixvovo.mmrmnetwork.model.voucher.VoucherInformationResponse;
import com.ixvovo.mmrmvoucher.network.VoucherAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The voucher module's voucher information for other modules, asked of the server each time. */
@Route(path = "/voucher/VoucherInfoProvider")
public class VoucherInfoProvider implements BaseVoucherInfoProvider {
    /**
     * Set by init and given to every ApiCallback this provider creates.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void getVoucherInformation(List<?> voucherIds, boolean fullInfo, VoucherInfoMapCallback success, VoucherInfoFailure failure) {
        VoucherInformationBody.Params params = new VoucherInformationBody.Params();
        // Ids are sent as given. Any id the server does not return is simply absent from the map,
        // and VoucherDetailActivity treats that as not found.
        params.setVoucher_ids(voucherIds);
        params.setFull_info(fullInfo);
        VoucherAPI.getInstance().getVoucherInformation(new VoucherInformationBody(params),
                new ApiCallback(context, new ResponseCallback<VoucherInformationResponse>() {
                    @Override
                    public void onRequestSuccess(VoucherInformationResponse response) {
                        // Keys come from each returned bean's own voucher id, not from the
                        // requested ids.
                        Map<Integer, VoucherInformationBean> found = new HashMap<>();
                        for (VoucherInformationBean bean : response.getData()) {
                            // If the response repeats a voucher_id, the later bean replaces the
                            // earlier one.
                            found.put(bean.getVoucher_id(), bean);
                        }
                        // Called once per successful response, even when the map is empty.
                        success.onVoucherInfoLoaded(found);
                    }

                    @Override
                    public void onRequestFailure(boolean isShowAlert, String errorCode, String errorMessage) {
                        failure.onFailure(isShowAlert, errorCode, errorMessage);
                    }

                    @Override
                    public void onRequestDone(String reqKey) {
                    }
                }));
    }
}
