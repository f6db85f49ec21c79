/*
 * Pairs a member's profile with a card pay code; the barcode and both durations are read from the
 * held CardPayCode each time a getter is called.
 */
package com.ixvovo.mmrmbase.model.local;

import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmtappay.model.backend.CardPayCode;

/** A card pay code with the profile of the member it was given to. */
public class TapPayCardPayCodeData {
    private final MemberProfileDataBean memberProfileDataBean;
    private final CardPayCode cardPayCode;

    /**
     * Neither argument is checked; a null cardPayCode only fails when getBarcode, getIntDuration
     * or getShowDuration is called.
     */
    public TapPayCardPayCodeData(MemberProfileDataBean memberProfileDataBean, CardPayCode cardPayCode) {
        this.memberProfileDataBean = memberProfileDataBean;
        this.cardPayCode = cardPayCode;
    }

    public MemberProfileDataBean getMemberProfileDataBean() {
        return memberProfileDataBean;
    }

    public String getBarcode() {
        return cardPayCode.getBarcode();
    }

    public int getIntDuration() {
        return cardPayCode.getIntDuration();
    }

    public String getShowDuration() {
        return cardPayCode.getShowDuration();
    }
}
