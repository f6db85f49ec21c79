package com.ixvovo.mmrmvoucher.network;

import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmnetwork.model.voucher.VoucherInformationResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Voucher routes, relative to the server URL. Bodies are the GeneralSignBody that encrypt() builds. */
public interface VoucherService {

    @POST("voucher/voucher_information")
    Observable<VoucherInformationResponse> getVoucherInformation(@Body GeneralSignBody body);
}
