/*
 * Shows the inherited register verify screen under the activation title.
 */
package com.pelmelia.app.member;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmmember.RegisterVerifyActivity;

import res.StringRes;

/**
 * Activation code verify instruction view
 */
@Route(path = "/app/ActivationVerifyActivity")
public class ActivationVerifyActivity extends RegisterVerifyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so the parent's setup has run before this title is applied.
        setNavTitleText(StringRes.PRO_REGISTER_ACTIVATE);
    }
}
