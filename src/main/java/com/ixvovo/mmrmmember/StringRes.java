/*
 * Gathers the R ids the member screens use, so each route or string has one name; the routes are
 * string resources, read with getString.
 */
package com.ixvovo.mmrmmember;

import com.pelmelia.app.R;

/** The member module's strings and routes under the names its screens use. */
final class StringRes {
    static final int storePickerRoute = R.string.route_recommend_store;
    static final int termRoute = R.string.route_term;
    static final int optionalProfileRoute = R.string.route_member_activation_optional;
    static final int registerVerifyRoute = R.string.route_register_verify;
    static final int homeRoute = R.string.route_home;
    static final int registerTitle = R.string.register_title;
    static final int registerSubmit = R.string.register_submit;
    static final int registerVerifyTitle = R.string.register_verify_title;
    static final int registerVerifyMessage = R.string.register_verify_message;
    static final int registerVerifyCode = R.string.register_verify_code;
    static final int registerVerifySubmit = R.string.register_verify_submit;

    /**
     * Only static constants live here, so the private constructor keeps the class from being made.
     */
    private StringRes() {
    }
}
