/*
 * Holds one geocode result as parsed from the response. Each getter replaces a missing field with
 * an empty value: an empty string, a new empty list, or a new GeometryBean or LocationBean.
 * Callers can therefore chain getGeometry().getLocation().getLat() without null checks.
 */
package com.ixvovo.mmrmfunctionapi.model.geocode;

import java.util.ArrayList;
import java.util.List;

/**
 * One place found by a geocode request: its full address, its coordinates, and the named parts of
 * the address (city, district, ...) each tagged with its administrative level in types.
 */
public class GeocodeInformationBean {
    private String formatted_address;
    private GeometryBean geometry;
    private List<AddressComponentsBean> address_components;

    public String getFormatted_address() {
        return null == formatted_address ? "" : formatted_address;
    }

    public GeometryBean getGeometry() {
        return null == geometry ? new GeometryBean() : geometry;
    }

    public List<AddressComponentsBean> getAddress_components() {
        // The fresh list is not stored, so adding to it does not change the bean.
        return null == address_components ? new ArrayList<>() : address_components;
    }

    public static class GeometryBean {
        private LocationBean location;

        public LocationBean getLocation() {
            // A missing location reads as lat 0.0 and lng 0.0, because the new LocationBean's
            // doubles default to zero.
            return null == location ? new LocationBean() : location;
        }
    }

    public static class LocationBean {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

    public static class AddressComponentsBean {
        private String long_name;
        private List<String> types;

        public String getLong_name() {
            return null == long_name ? "" : long_name;
        }

        public List<String> getTypes() {
            return null == types ? new ArrayList<>() : types;
        }
    }
}
