package com.ixvovo.mmrmbase.helper;

/**
 * The listener of LoginChecker.loginCheckWithThirdPartyCheck: the check's start and finish, then
 * whether the member is signed in with a token the server still accepts.
 */
public class LoginCheckerReflectHelper {

    public interface MMRMLoginRetryListener {
        void onStart();

        void onFinish();

        void onStateLogin();

        void onStateNonLogin();
    }
}
