package com.ixvovo.mmrmvoucher.network;

import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmnetwork.model.voucher.VoucherInformationResponse;

import r6.l_2;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Voucher routes, relative to the server URL. Bodies are the GeneralSignBody that encrypt() builds. */
public interface VoucherService {

    @POST("voucher/voucher_information")
    l_2<VoucherInformationResponse> getVoucherInformation(@Body GeneralSignBody body);
}
