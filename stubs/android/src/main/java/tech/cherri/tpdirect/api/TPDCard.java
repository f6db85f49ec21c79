package tech.cherri.tpdirect.api;

import android.content.Context;

import tech.cherri.tpdirect.callback.TPDTokenFailureCallback;
import tech.cherri.tpdirect.callback.TPDTokenSuccessCallback;

/**
 * Stand-in for the card payment SDK (billing is not rebuilt; stubs/android): a card whose token
 * (prime) is asked for. No card can be charged here, so every token request is declined: the
 * failure callback gets STATUS_DECLINED, or STATUS_NOT_SET_UP when TPDSetup was never called.
 */
public class TPDCard {
    public static final int STATUS_DECLINED = 10003;
    public static final int STATUS_NOT_SET_UP = 10001;

    private TPDTokenSuccessCallback successCallback;
    private TPDTokenFailureCallback failureCallback;

    public TPDCard(Context context, StringBuffer cardNumber, StringBuffer dueMonth, StringBuffer dueYear, StringBuffer ccv) {
    }

    public TPDCard onSuccessCallback(TPDTokenSuccessCallback callback) {
        successCallback = callback;
        return this;
    }

    public TPDCard onFailureCallback(TPDTokenFailureCallback callback) {
        failureCallback = callback;
        return this;
    }

    /** Asks for the card's token; it is declined, and the failure callback says so. */
    public void createToken(String geoLocation) {
        if (failureCallback == null) {
            return;
        }
        if (TPDSetup.getInstance() == null) {
            failureCallback.onFailure(STATUS_NOT_SET_UP, "TPDSetup not initialized");
        } else {
            failureCallback.onFailure(STATUS_DECLINED, "Card declined: no payment can be made");
        }
    }
}
