/*
 * Carries the geocode results inside the shared BaseResponse envelope. Results holds the list, and
 * its getter returns a new empty list when the field is missing.
 */
package com.ixvovo.mmrmfunctionapi.model.geocode;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The places a geocode request found, best match first. */
public class GeocodeResponse extends BaseResponse<GeocodeResponse.Results> {

    public static class Results {
        private List<GeocodeInformationBean> geocoding_information;

        public List<GeocodeInformationBean> getGeocoding_information() {
            return null == geocoding_information ? new ArrayList<>() : geocoding_information;
        }
    }
}
