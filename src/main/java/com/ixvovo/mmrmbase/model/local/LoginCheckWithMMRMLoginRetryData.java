package com.ixvovo.mmrmbase.model.local;

import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;

/**
 * A sign-in check that a view model asks its screen to run (LoginChecker.loginCheckWithThirdPartyCheck
 * needs the screen), with the listener that hears its outcome.
 */
public class LoginCheckWithMMRMLoginRetryData {
    private final LoginCheckerReflectHelper.MMRMLoginRetryListener listener;

    public LoginCheckWithMMRMLoginRetryData(LoginCheckerReflectHelper.MMRMLoginRetryListener listener) {
        this.listener = listener;
    }

    public LoginCheckerReflectHelper.MMRMLoginRetryListener getListener() {
        return listener;
    }
}
