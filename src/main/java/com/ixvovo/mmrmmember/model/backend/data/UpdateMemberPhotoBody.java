/*
 * Request body for the photo update call, carrying one photo field and the signed-in member's
 * token.
 */
package com.ixvovo.mmrmmember.model.backend.data;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import config.AppConfigHolder;

/** Replaces the signed-in member's photo with a base64-encoded image. */
public class UpdateMemberPhotoBody extends BaseParameterBody<UpdateMemberPhotoBody.Params> {

    public UpdateMemberPhotoBody(Params params) {
        setRequestParameter(params);
    }

    /**
     * The token is looked up from MemberHelper each time it is read, not stored in the body.
     */
    @Override
    public String getMemberAccessToken() {
        return MemberHelper.getMemberAccessToken(AppConfigHolder.getInstance().getContext());
    }

    public static class Params {
        private String photo;

        /**
         * Expects the image already base64-encoded; the setter does no encoding itself.
         */
        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
