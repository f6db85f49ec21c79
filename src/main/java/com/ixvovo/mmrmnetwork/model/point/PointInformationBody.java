/*
 * Wraps a list of point ids as the request_parameter, which Gson writes under the key point_ids.
 * Params is built only through this constructor or from within this package.
 */
package com.ixvovo.mmrmnetwork.model.point;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/** Asks for the settings of the given point types. */
public class PointInformationBody extends BaseParameterBody<PointInformationBody.Params> {

    public PointInformationBody(List<Integer> pointIds) {
        setRequestParameter(new Params(pointIds));
    }

    public static class Params {
        private final List<Integer> point_ids;

        Params(List<Integer> pointIds) {
            this.point_ids = pointIds;
        }
    }
}
