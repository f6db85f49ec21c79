/*
 * Retrofit interface for the member module's four POST endpoints; each takes the signed body and
 * emits the parsed response as an RxJava Observable.
 */
package com.ixvovo.mmrmmember.network;

import com.ixvovo.mmrmmember.model.backend.auth.RegisterWithThirdPartyCrmDataResponse;
import com.ixvovo.mmrmmember.model.backend.data.GetMemberCardResponse;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** The member module's calls; every body is the GeneralSignBody that encrypt() returns. */
public interface MemberAPIService {

    /**
     * The paths are relative, so Retrofit resolves them against the base URL of the builder
     * MemberAPI uses.
     */
    @POST("member/register_with_third_party_crm_data")
    Observable<RegisterWithThirdPartyCrmDataResponse> registerWithThirdPartyCrmData(@Body GeneralSignBody body);

    /**
     * Photo and profile updates return EmptyResultResponse, since they carry no result data.
     */
    @POST("member/update_member_photo")
    Observable<EmptyResultResponse> updateMemberPhoto(@Body GeneralSignBody body);

    @POST("member/update_member_profile")
    Observable<EmptyResultResponse> updateMemberProfile(@Body GeneralSignBody body);

    @POST("member/get_member_card")
    Observable<GetMemberCardResponse> getMemberCard(@Body GeneralSignBody body);
}
