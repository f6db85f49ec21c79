/*
 * Sends member-account requests (custom addresses, profile and summary, registration, payment
 * password) through one shared Retrofit client. Each public method passes its body through the
 * inherited encrypt, gives the resulting GeneralSignBody to the matching MemberService method, and
 * hands the returned Observable and the caller's callback to the inherited toSubscribe. Context,
 * debug flag, server URL and reflect class name are read from MemberAppConfig whenever the base
 * class asks for them. Those values must be configured before the first getInstance call, because
 * that call builds the service.
 */
package member.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmmember.model.backend.auth.RegisterBody;
import com.ixvovo.mmrmmember.model.backend.auth.RegisterVerifyBody;
import com.ixvovo.mmrmmember.model.backend.payment.PaymentPasswordBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.AddCustomAddressBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.DeleteCustomAddressBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.EditCustomAddressBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.ForgetPasswordSMSBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMemberProfileBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMyCustomAddressBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.MemberSummaryBody;
import com.ixvovo.mmrmnetwork.network.Base_API;
import com.ixvovo.wmaapikit.network.ApiCallback;

import memberconfig.MemberAppConfig;

public class MemberApi extends Base_API {

  /**
   * Volatile so that a thread seeing a non-null value in getInstance's unlocked check also sees a
   * fully constructed object.
   */
  private static volatile MemberApi instance;
  /**
   * Built once per instance; stays null when the server URL was empty at construction time.
   */
  private MemberService service;

  private MemberApi() {
    // The service is created only here, so a URL set later takes effect only after resetInstance
    // and a fresh getInstance.
    if (!TextUtils.isEmpty(getServerUrl())) {
      service = retrofitBuilder().build().create(MemberService.class);
    }
  }

  public static MemberApi getInstance() {
    // Double-checked locking: the outer test skips the lock once the instance exists, and the
    // inner test stops a thread that waited on the lock from building a second one.
    if (instance == null) {
      synchronized (MemberApi.class) {
        if (instance == null) {
          instance = new MemberApi();
        }
      }
    }
    return instance;
  }

  @Override
  protected Context getContext() {
    return MemberAppConfig.getContext();
  }

  @Override
  protected boolean isDebug() {
    return MemberAppConfig.isDebug();
  }

  @Override
  protected String getServerUrl() {
    return MemberAppConfig.getServerUrl();
  }

  @Override
  protected String getNetworkReflectClassName() {
    return MemberAppConfig.getNetworkReflectClassName();
  }

  @Override
  protected void handleResponseCode(String rmCode, String rmMsgContent) {
    // The listener is looked up on every call, so one registered after construction still receives
    // codes; with no listener set, the code is dropped here.
    if (MemberAppConfig.getSpecialRcListener() != null) {
      MemberAppConfig.getSpecialRcListener().onHandleSpecialRC(rmCode, rmMsgContent);
    }
  }

  public void addCustomAddress(AddCustomAddressBody body, ApiCallback callback) {
    toSubscribe(service.addCustomAddress(encrypt(body)), callback);
  }

  public void deleteCustomAddress(DeleteCustomAddressBody body, ApiCallback callback) {
    toSubscribe(service.deleteCustomAddress(encrypt(body)), callback);
  }

  public void editCustomAddress(EditCustomAddressBody body, ApiCallback callback) {
    toSubscribe(service.editCustomAddress(encrypt(body)), callback);
  }

  public void forgetPasswordSms(ForgetPasswordSMSBody body, ApiCallback callback) {
    toSubscribe(service.forgetPasswordSms(encrypt(body)), callback);
  }

  public void getMyCustomAddress(GetMyCustomAddressBody body, ApiCallback callback) {
    toSubscribe(service.getCustomAddresses(encrypt(body)), callback);
  }

  public void getMemberProfile(GetMemberProfileBody body, ApiCallback callback) {
    toSubscribe(service.getMemberProfile(encrypt(body)), callback);
  }

  /**
   * Passes isDealWithException through to the three-argument toSubscribe; the two-argument
   * overload above leaves that choice to the base class.
   */
  public void getMemberProfile(GetMemberProfileBody body, ApiCallback callback, boolean isDealWithException) {
    toSubscribe(service.getMemberProfile(encrypt(body)), callback, isDealWithException);
  }

  public void getMemberSummary(MemberSummaryBody body, ApiCallback callback) {
    toSubscribe(service.getMemberSummary(encrypt(body)), callback);
  }

  public void getMemberSummary(MemberSummaryBody body, ApiCallback callback, boolean isDealWithException) {
    toSubscribe(service.getMemberSummary(encrypt(body)), callback, isDealWithException);
  }

  public void registerCheck(RegisterBody body, ApiCallback callback) {
    toSubscribe(service.registerCheck(encrypt(body)), callback);
  }

  public void register(RegisterBody body, ApiCallback callback) {
    toSubscribe(service.register(encrypt(body)), callback);
  }

  public void registerVerify(RegisterVerifyBody body, ApiCallback callback) {
    toSubscribe(service.registerVerify(encrypt(body)), callback);
  }

  public void checkPaymentPassword(PaymentPasswordBody body, ApiCallback callback) {
    toSubscribe(service.checkPaymentPassword(encrypt(body)), callback);
  }

  public void initPaymentPassword(PaymentPasswordBody body, ApiCallback callback) {
    toSubscribe(service.initPaymentPassword(encrypt(body)), callback);
  }

  public void verifyPaymentPassword(PaymentPasswordBody body, ApiCallback callback) {
    toSubscribe(service.verifyPaymentPassword(encrypt(body)), callback);
  }

  public void updatePaymentPassword(PaymentPasswordBody body, ApiCallback callback) {
    toSubscribe(service.updatePaymentPassword(encrypt(body)), callback);
  }

  public void resetPaymentPassword(PaymentPasswordBody body, ApiCallback callback) {
    toSubscribe(service.resetPaymentPassword(encrypt(body)), callback);
  }

  /**
   * Only clears the static reference: callers still holding the old instance keep using its
   * service, while the next getInstance builds a new one from the current MemberAppConfig values.
   */
  @Override
  public void resetInstance() {
    instance = null;
  }
}
