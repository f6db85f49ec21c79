package com.ixvovo.mmrmfunctionapi.model.geocode;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * A geocode request: an address to look up, or a latlng ("lat,lng") to turn back into an address,
 * with the language of the names in the answer. Sent without a member token.
 */
public class GeocodeBody extends BaseParameterBody<GeocodeBody.Params> {

    public GeocodeBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private String address;
        private String latlng;
        private String language;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLatlng(String latlng) {
            this.latlng = latlng;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }
}
