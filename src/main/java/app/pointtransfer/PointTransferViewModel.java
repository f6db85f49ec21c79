/*
 * Backs the point-gifting screen. Construction requests the member's point balance, the member
 * profile and the gift_point_content text; the balance and the text are published as LiveData, and
 * the sender's mobile and card number are kept in fields. The screen supplies the recipient and
 * the amount through setters, then transfer sends them together with the stored sender data. The
 * outcome goes to the registered TransferListener, and a success also sends a notification to the
 * recipient. reset clears the inputs and requests the balance again.
 */
package app.pointtransfer;

import api.CardApiClient;
import api.PointApi;
import base.BaseViewModel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.pelmelia.app.model.backend.PointTransferBody;
import com.pelmelia.app.model.backend.PointTransferResponse;
import com.pelmelia.app.model.backend.QueryMemberInfoBody;
import com.pelmelia.app.model.backend.QueryMemberInfoResponse;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.model.local.AlertMessage;
import com.ixvovo.mmrmbase.model.local.RequestErrorMessage;
import com.ixvovo.mmrmconfigapi.helper.CopywritingCacheHelper;
import com.ixvovo.mmrmconfigapi.model.local.ConfigSingleValueCallback;
import com.ixvovo.mmrmmessage.model.local.backend.MemberIdentityBean;
import com.ixvovo.mmrmmessage.model.local.backend.SendNotificationBody;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmaapikit.network.ApiCallback;

import res.StringRes;

public class PointTransferViewModel extends BaseViewModel {

    /**
     * Receives true with a success message or false with the request error. Nothing is delivered
     * while no listener is set.
     */
    public interface TransferListener {
        void onTransferResult(boolean isSuccess, AlertMessage alertMessage);
    }

    private TransferListener listener;
    private String mobile;
    /**
     * mobile and crmCardNo stay null until the profile request succeeds; transfer does not check
     * them and sends whatever they hold.
     */
    private String crmCardNo;
    private String recipientIdentity;
    /**
     * Stays 0 until setPointAmount parses a value, and reset sets it back to 0.
     */
    private int pointAmount;

    private MutableLiveData<Integer> pointBalanceLiveData = new MutableLiveData<>();
    private MutableLiveData<String> copywritingLiveData = new MutableLiveData<>();

    public PointTransferViewModel(Application application) {
        super(application);
        queryMemberInfo();
        loadMemberProfile();
        loadCopywriting();
    }

    private void loadMemberProfile() {
        MemberReflectHelper.getInstance().getMemberProfile(getAppContext(), new BaseMemberReflectHelper.GetMemberProfileListener() {
            @Override
            public void onFailure(boolean isNetworkError, String errorTitle, String errorMessage) {
                RequestErrorMessage requestErrorMessage = new RequestErrorMessage(isNetworkError, errorTitle, errorMessage);
                showError(requestErrorMessage);

            }

            @Override
            public void onRequestDone() {
                finishLoading("get_member_profile");
            }

            @Override
            public void onStart() {
                startLoading("get_member_profile");
            }

            @Override
            public void onSuccess(MemberProfileDataBean bean) {
                mobile = bean.getMobile();
                crmCardNo = bean.getThirdpartyCRMCardNo();
            }
        });
    }

    private void loadCopywriting() {
        startLoading("copywriting");
        CopywritingCacheHelper.getInstance().getCopywriting(getAppContext(), "gift_point_content", new ConfigSingleValueCallback() {
            @Override
            public void onDataLoad(String value) {
                // postValue can be called from any thread, unlike setValue.
                copywritingLiveData.postValue(value);
                finishLoading("copywriting");
            }

            @Override
            public void onLoadFail(boolean isNetworkError, String errorTitle, String errorMessage) {
                // A failed text load is silent: loading ends, no error is shown, and
                // copywritingLiveData keeps no value.
                finishLoading("copywriting");
            }
        });
    }

    /**
     * Sends whatever the setters have stored; if setRecipientIdentity was never called, the
     * recipient is null, and the amount is 0 without setPointAmount.
     */
    public void transfer() {
        submitTransfer();
    }

    private void submitTransfer() {
        startLoading("point_transfer");
        PointApi.getInstance().pointTransfer(new PointTransferBody(
                new PointTransferBody.Data(crmCardNo, mobile, pointAmount, recipientIdentity)),
                new ApiCallback(getAppContext(), new ResponseCallback<PointTransferResponse>() {
                    @Override
                    public void onRequestSuccess(PointTransferResponse response) {
                        timber.log.Timber.d(new Gson().toJson(response));

                        if(listener!= null) {
                            AlertMessage alertMessage = new AlertMessage();
                            alertMessage.setMessage(getAppContext().getString(StringRes.point_transfer_success));
                            listener.onTransferResult(true, alertMessage);
                        }

                        // The notification is sent whether or not a listener is set. The recipient
                        // identity is typed as "mobile" and stored through setIdentityWithEncrypt.
                        MemberIdentityBean identityBean = new MemberIdentityBean();
                        identityBean.setType("mobile");
                        identityBean.setIdentityWithEncrypt(getAppContext(), recipientIdentity);
                        SendNotificationBody.Params params = new SendNotificationBody.Params(
                                getAppContext().getString(StringRes.point_transfer_notification), identityBean);
                        params.setUrl("sampleapp://sample.example/point_transfer_history");
                        com.ixvovo.mmrmmessage.network.MessageAPI.getInstance().sendNotification(
                                new SendNotificationBody(params), new ApiCallback(getAppContext(), null));
                    }

                    @Override
                    public void onRequestFailure(boolean isNetworkError, String errorTitle, String errorMessage) {
                        if(listener!= null) {
                            RequestErrorMessage requestErrorMessage = new RequestErrorMessage(isNetworkError, errorTitle, errorMessage);
                            // An empty server message is replaced with the request_error_default
                            // text so that the alert is not blank.
                            if(TextUtils.isEmpty(requestErrorMessage.getMessage())) {
                                requestErrorMessage.setMessage(getAppContext().getString(StringRes.request_error_default));
                            }
                            listener.onTransferResult(false, requestErrorMessage);
                        }
                    }

                    @Override
                    public void onRequestDone(String tag) {
                        finishLoading("point_transfer");
                    }
                }));
    }

    /**
     * Runs at construction and again from reset, and each run posts the balance returned by the
     * server.
     */
    private void queryMemberInfo() {
        startLoading("query_member_info");
        CardApiClient.getInstance().queryMemberInfo(new QueryMemberInfoBody(new QueryMemberInfoBody.RequestBody()),
                new ApiCallback(getAppContext(), new ResponseCallback<QueryMemberInfoResponse>() {
                    @Override
                    public void onRequestSuccess(QueryMemberInfoResponse response) {
                            // The balance is kept as the number the server returns.
                            pointBalanceLiveData.postValue(response.getPayload().getLevelInfo().getPOINT());
                    }

                    @Override
                    public void onRequestFailure(boolean isNetworkError, String errorTitle, String errorMessage) {
                        RequestErrorMessage requestErrorMessage = new RequestErrorMessage(isNetworkError, errorTitle, errorMessage);
                        showError(requestErrorMessage);

                    }

                    @Override
                    public void onRequestDone(String tag) {
                        finishLoading("query_member_info");
                    }
                }));
    }

    public LiveData<String> getCopywriting() {
        return copywritingLiveData;
    }

    public LiveData<Integer> getPointBalance() {
        return pointBalanceLiveData;
    }

    public void reset() {
        // The recipient becomes an empty string rather than null and the amount becomes 0, while
        // the sender fields from the profile are kept.
        recipientIdentity = "";
        pointAmount = 0;
        queryMemberInfo();
    }

    public void setListener(TransferListener listener) {
        this.listener = listener;
    }

    public void setRecipientIdentity(String recipientIdentity) {
        this.recipientIdentity = recipientIdentity;
    }

    /**
     * A null or empty string counts as 0. Any other text goes to Integer.parseInt, which throws
     * NumberFormatException for non-digit text or for values outside the int range, such as
     * "2147483648".
     */
    public void setPointAmount(String amountInStr) {
        if(TextUtils.isEmpty(amountInStr)) {
            this.pointAmount = 0;
        } else {
            this.pointAmount = Integer.parseInt(amountInStr);
        }
    }

}
