/*
 * Declares the member endpoints as Retrofit POST calls, which MemberApi turns into an
 * implementation with create. Every method takes the GeneralSignBody produced by MemberApi's
 * encrypt as the request body and returns an RxJava Observable of the typed response. Nothing is
 * sent until toSubscribe subscribes to that Observable.
 */
package member.api;

import com.ixvovo.mmrmmember.model.backend.auth.RegisterVerifyResponse;
import com.ixvovo.mmrmmember.model.backend.auth.RegisterWithThirdPartyCrmDataResponse;
import com.ixvovo.mmrmmemberdataapi.model.backend.ForgetPasswordSMSResponse;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMemberProfileResponse;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMyCustomAddressResponse;
import com.ixvovo.mmrmmember.model.backend.payment.PaymentPasswordStatusResponse;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmnetwork.model.member.MemberSummaryResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MemberService {
  /**
   * Paths are relative and Retrofit resolves them against the base URL of the client that created
   * this interface; declaration order has no effect.
   */
  @POST("member/get_custom_addresses")
  Observable<GetMyCustomAddressResponse> getCustomAddresses(@Body GeneralSignBody body);

  @POST("member/add_custom_address")
  Observable<EmptyResultResponse> addCustomAddress(@Body GeneralSignBody body);

  /**
   * The only path here with a version segment; editing it changes which server route receives the
   * forgot-password SMS request.
   */
  @POST("member/v1.2/forget_password")
  Observable<ForgetPasswordSMSResponse> forgetPasswordSms(@Body GeneralSignBody body);

  @POST("member/member_summary")
  Observable<MemberSummaryResponse> getMemberSummary(@Body GeneralSignBody body);

  @POST("member/get_member_profile")
  Observable<GetMemberProfileResponse> getMemberProfile(@Body GeneralSignBody body);

  @POST("member/delete_custom_address")
  Observable<EmptyResultResponse> deleteCustomAddress(@Body GeneralSignBody body);

  @POST("member/edit_custom_address")
  Observable<EmptyResultResponse> editCustomAddress(@Body GeneralSignBody body);

  /**
   * Answers with EmptyResultResponse, so the caller learns the outcome only from the result code
   * and message.
   */
  @POST("member/register_check")
  Observable<EmptyResultResponse> registerCheck(@Body GeneralSignBody body);

  @POST("member/register")
  Observable<RegisterWithThirdPartyCrmDataResponse> register(@Body GeneralSignBody body);

  @POST("member/register_verify")
  Observable<RegisterVerifyResponse> registerVerify(@Body GeneralSignBody body);
  /**
   * Of the five payment-password endpoints, only this one returns a payload
   * (PaymentPasswordStatusResponse); init, verify, update and reset return EmptyResultResponse.
   */
  @POST("member/check_payment_password")
  Observable<PaymentPasswordStatusResponse> checkPaymentPassword(@Body GeneralSignBody body);

  @POST("member/init_payment_password")
  Observable<EmptyResultResponse> initPaymentPassword(@Body GeneralSignBody body);

  @POST("member/verify_payment_password")
  Observable<EmptyResultResponse> verifyPaymentPassword(@Body GeneralSignBody body);

  @POST("member/update_payment_password")
  Observable<EmptyResultResponse> updatePaymentPassword(@Body GeneralSignBody body);

  @POST("member/reset_payment_password")
  Observable<EmptyResultResponse> resetPaymentPassword(@Body GeneralSignBody body);
}
