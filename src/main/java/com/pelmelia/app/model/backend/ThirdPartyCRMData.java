package com.pelmelia.app.model.backend;

/**
 * A member record of the third-party CRM, found by mobile: name, mobile, the member number (empty
 * when the record has no app member yet) and the CRM card number.
 */
public class ThirdPartyCRMData {
    private String name;
    private String mobile;
    private String member_no;
    private String card_no;

    public String getName() {
        return name;
    }

    public String getMember_no() {
        return member_no;
    }
}
