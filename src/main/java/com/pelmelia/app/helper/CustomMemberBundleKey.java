/*
 * Holds the bundle key under which third-party CRM data is passed for member activation.
 */
package com.pelmelia.app.helper;

public class CustomMemberBundleKey {

    // Third_party_crm_data
    public static final String MEMBER_ACTIVATION_THIRD_PARTY_CRM_DATA = "member_activation_third_party_crm_data";
}
