/*
 * Reads the optional member-activation form sections from the "Forms.json.txt" asset. If loading
 * returns null, an empty list is returned; otherwise the sections are taken from member, then
 * activation, then optional.
 */
package com.pelmelia.app.helper;

import android.content.Context;

import util.BrightnessHelper;

import com.pelmelia.app.model.local.CustomMember;
import com.ixvovo.mmrmbase.model.local.RegistrationFormSection;

import java.util.ArrayList;
import java.util.List;

public class MemberActivationFormHelper {

    public static List<RegistrationFormSection> getMemberActivationOptionalForm(Context context) {
        MemberActivationForm memberActivationForm = (MemberActivationForm) BrightnessHelper.loadJsonFromAsset(context, "Forms.json.txt", MemberActivationForm.class);

        if (memberActivationForm == null) {
            return new ArrayList<>();
        }

        return memberActivationForm.getMember()
                .getActivation()
                .getOptional();
    }

    public static class MemberActivationForm {
        private CustomMember member;

        public CustomMember getMember() {
            // A missing member is replaced by a new empty CustomMember on each call, so the chain
            // in getMemberActivationOptionalForm never starts from a null member.
            return member == null ? new CustomMember() : member;
        }

        public void setMember(CustomMember member) {
            this.member = member;
        }
    }
}
