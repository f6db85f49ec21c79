/*
 * Decides whether the user must read the TS-Bank-Wallet terms and reports the verdict through a
 * TapPayTermCallback. performBriefTermRequest stores the context and callback in shared fields. It
 * then either answers at once, when a check already succeeded today, or requests the brief terms.
 * The brief listener keeps the returned terms and compares them with terms saved in TapPayPrefs;
 * when nothing is saved, it first fetches the user's read terms. workList holds one tag per
 * pending request, and onFinishLoad fires once the last tag is removed.
 */
package com.ixvovo.mmrmtappay.helper;

import termapi.ApiManager;

import android.content.Context;
import android.text.TextUtils;

import util.VersionHelper;

import stream.StreamHelper;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.LocalConfigHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmtappay.prefs.TapPayPrefs;
import com.ixvovo.mmrmtermapi.model.BriefTermBody;
import com.ixvovo.mmrmtermapi.model.BriefTermResponse;
import com.ixvovo.mmrmtermapi.model.MyReadTermBody;
import com.ixvovo.mmrmtermapi.model.MyReadTermResponse;
import com.ixvovo.mmrmtermapi.model.TermBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TapPayTermsHelper {
    /**
     * Single shared instance, created lazily by getInstance with double-checked locking; the lock
     * object is LocalConfigHelper.class.
     */
    private static volatile TapPayTermsHelper sInstance = null;
    /**
     * Context from the latest performBriefTermRequest call, used later by both response listeners
     * for prefs access and for the follow-up request.
     */
    Context context;

    /**
     * onStartLoad comes first, then a verdict through onNotRead or onRead, and onFinishLoad once
     * no tracked request is pending.
     */
    public interface TapPayTermCallback {
        void onStartLoad();
        void onFinishLoad();
        void onNotRead();
        void onRead();
    }
    /**
     * Replaced on every performBriefTermRequest call, so responses still pending from an earlier
     * call report to the newest callback.
     */
    TapPayTermCallback walletTermCallback;

    public static TapPayTermsHelper getInstance() {
        if (sInstance == null) {
            synchronized (LocalConfigHelper.class) {
                if (sInstance == null) {
                    sInstance = new TapPayTermsHelper();
                }
            }
        }
        return sInstance;
    }

    /* control worker */
    List<String> workList = new ArrayList<>(); // work list

    /**
     * Called after a request removes its tag; with no pending tags left it signals onFinishLoad.
     */
    final void updateWorkStatus() {
        if (workList.isEmpty()) {
            if (walletTermCallback != null) {
                walletTermCallback.onFinishLoad();
            }
        }
    }

    /**
     * Terms from the latest brief response entry of type TS-Bank-Wallet; requiredToReadTerm
     * compares these against the stored read terms.
     */
    List<TermBean> briefTerms = new ArrayList<>();

    private ApiListener mBriefTermRequestListener = new ApiListener() {

        @Override
        public void onRequestSuccess(Object data) {
            BriefTermResponse response = (BriefTermResponse) data;

            // Uses only the first response entry whose type is TS-Bank-Wallet; if none matches,
            // the terms are reported as read without saving the check date.
            StreamHelper.of(response.getData())
                    .filter(termInformationBean -> TextUtils.equals("TS-Bank-Wallet", termInformationBean.getType()))
                    .findFirst()
                    .ifPresentOrElse(termInformationBean -> {
                        briefTerms = termInformationBean.getTerms();
                        /*
                           Get last term version in shared preferences
                            1. term not exists in shared preferences, get my read term
                            2. term exists in shared preferences, compare brief term with shared preferences
                            3. if any brief term version is greater than the stored one, the term is not read yet
                         */
                        if (!TapPayPrefs.getTermData(context).isEmpty()) {
                            if (requiredToReadTerm(context)) {
                                if (walletTermCallback != null) {
                                    walletTermCallback.onNotRead();
                                }
                            } else {
                                if (walletTermCallback != null) {
                                    /* check term success, save term check date */
                                    TapPayPrefs.saveTermCheckDate(context);
                                    walletTermCallback.onRead();
                                }
                            }
                        } else {
                            // Nothing saved yet, so the verdict waits for the user's read terms;
                            // performMyReadTermRequest adds its own tag to workList before
                            // sending, keeping a pending entry until its done handler removes it.
                            performMyReadTermRequest(context);
                        }
                    }, () -> {
                        if (walletTermCallback != null) {
                            walletTermCallback.onRead();
                        }
                    });
        }

        @Override
        public void onRequestFailure(boolean isCallAPIFailed, String errorCode, String message) {
            if (walletTermCallback != null) {
                walletTermCallback.onRead();
            }
        }

        @Override
        public void onRequestDone(String apiTag) {
            // Drops this request's tag, then lets updateWorkStatus fire onFinishLoad if nothing
            // else is pending.
            workList.remove(apiTag);
            updateWorkStatus();
        }
    };

    final void performMyReadTermRequest(Context context) {
        workList.add(mMyReadTermRequestListener.getClass().getName());

        MyReadTermBody.Params params = new MyReadTermBody.Params(
                new ArrayList<String>() {{
                    add("TS-Bank-Wallet");
                }}
        );
        // The read-term lookup is per member, so the member's access token travels with the body.
        MyReadTermBody body = new MyReadTermBody(params, MemberHelper.getMemberAccessToken(context));
        ApiManager.getInstance().requestMyReadTerm(body, new ApiCallback(context, mMyReadTermRequestListener));
    }

    private ApiListener mMyReadTermRequestListener = new ApiListener() {

        @Override
        public void onRequestSuccess(Object data) {
            MyReadTermResponse response = (MyReadTermResponse) data;
            StreamHelper.of(response.getData())
                    .filter(termInformationBean -> TextUtils.equals("TS-Bank-Wallet", termInformationBean.getType()))
                    .findFirst()
                    .ifPresentOrElse(termInformationBean -> {
                        // All read terms are stored. An empty list stores nothing, so the
                        // comparison below then sees every brief term as unread.
                        if (!termInformationBean.getTerms().isEmpty()) {
                            TapPayPrefs.saveTermData(context, new ArrayList<>(
                                    termInformationBean.getTerms()
                            ));
                        }

                        if (requiredToReadTerm(context)) {
                            if (walletTermCallback != null) {
                                walletTermCallback.onNotRead();
                            }
                        } else {
                            if (walletTermCallback != null) {
                                /* check term success, save term check date */
                                TapPayPrefs.saveTermCheckDate(context);
                                walletTermCallback.onRead();
                            }
                        }
                    }, () -> {
                        // No TS-Bank-Wallet entry among the read terms: reported as read, with
                        // neither terms nor check date saved.
                        if (walletTermCallback != null) {
                            walletTermCallback.onRead();
                        }
                    });
        }

        @Override
        public void onRequestFailure(boolean isCallAPIFailed, String errorCode, String message) {
            if (walletTermCallback != null) {
                walletTermCallback.onRead();
            }
        }

        @Override
        public void onRequestDone(String apiTag) {
            workList.remove(apiTag);
            updateWorkStatus();
        }
    };

    /**
     * True when at least one brief term is unread, meaning its id has no stored entry or
     * VersionHelper.compare returns true for the brief version against the stored version.
     * Example: brief ids 5 and 7 with stored keys "5" and "7" give true only if compare is true
     * for either pair. An empty briefTerms list gives false.
     */
    final boolean requiredToReadTerm(Context context) {
        Map<String, TermBean> storageTerms = TapPayPrefs.getTermData(context);
        return !StreamHelper.of(briefTerms)
                    .filter(previousTerm -> {
                        // Stored terms are keyed by the term id converted to a string, so id 7 is
                        // looked up under "7".
                        TermBean storageTerm = storageTerms.get(String.valueOf(previousTerm.getId()));
                        if (storageTerm == null) {
                            return true;
                        }

                        return VersionHelper.compare(previousTerm.getVersion(), storageTerm.getVersion());
                    })
                    .toList()
                    .isEmpty();
    }

    public void performBriefTermRequest(Context context, TapPayTermCallback callback) {
        this.context = context;
        this.walletTermCallback = callback;

        if (callback != null) {
            callback.onStartLoad();
        }

        Calendar today = Calendar.getInstance();
        Calendar savedCalendar = TapPayPrefs.getTermCheckCalendar(context);
        // A check that succeeded earlier today skips the network: onRead and onFinishLoad fire
        // directly, the date is saved again, and nothing enters workList.
        if (savedCalendar != null && Utility.isSameDay(today, savedCalendar)) {
            if (callback != null) {
                /* check term success, save term check date */
                TapPayPrefs.saveTermCheckDate(context);
                callback.onRead();
                callback.onFinishLoad();
            }
        } else {
            BriefTermBody.Params params = new BriefTermBody.Params();
            params.setType(
                    new ArrayList<String>() {{
                        add("TS-Bank-Wallet");
                    }}
            );
            BriefTermBody body = new BriefTermBody(params);
            // The tag goes in before the request is sent, so the done handler has an entry to
            // remove.
            workList.add(mBriefTermRequestListener.getClass().getName());
            ApiManager.getInstance().requestBriefTerm(body, new ApiCallback(context, mBriefTermRequestListener));
        }
    }
}
