package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Request body for one promotional activity of a brand; is_detail asks for its content and meta too. */
public class PromotionalActivityInformationBody extends BaseParameterBody<PromotionalActivityInformationBody.Params> {

    public PromotionalActivityInformationBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int brand_id;
        private int promotional_activity_id;
        private boolean is_detail;

        public Params(int brand_id, int promotional_activity_id, boolean is_detail) {
            this.brand_id = brand_id;
            this.promotional_activity_id = promotional_activity_id;
            this.is_detail = is_detail;
        }
    }
}
