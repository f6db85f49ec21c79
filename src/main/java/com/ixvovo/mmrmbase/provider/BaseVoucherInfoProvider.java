package com.ixvovo.mmrmbase.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixvovo.mmrmnetwork.model.voucher.VoucherInformationBean;

import java.util.List;
import java.util.Map;

/** Voucher information for other modules, provided by the voucher module at route /voucher/VoucherInfoProvider. */
public interface BaseVoucherInfoProvider extends IProvider {

    /** The vouchers of the given ids by id; fullInfo adds their content. */
    void getVoucherInformation(List<?> voucherIds, boolean fullInfo, VoucherInfoMapCallback success, VoucherInfoFailure failure);

    interface VoucherInfoMapCallback {
        void onVoucherInfoLoaded(Map<Integer, VoucherInformationBean> voucherInfoMap);
    }

    interface VoucherInfoFailure {
        void onFailure(boolean isShowAlert, String errorCode, String errorMessage);
    }
}
