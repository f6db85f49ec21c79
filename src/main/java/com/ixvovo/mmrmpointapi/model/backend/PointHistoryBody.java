/*
 * Holds a history request: offset, point id, and a start and end time formatted as text, plus the
 * member token set at construction.
 */
package com.ixvovo.mmrmpointapi.model.backend;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Asks for one page of the signed-in member's records of a point type within a time range. */
public class PointHistoryBody extends BaseParameterBody<PointHistoryBody.Params> {

    public PointHistoryBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int offset;
        private int point_id;
        private String query_start_datetime;
        private String query_end_datetime;

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setPoint_id(int point_id) {
            this.point_id = point_id;
        }

        public void setQuery_start_datetime(Context context, Calendar calendar) {
            this.query_start_datetime = format(calendar);
        }

        public void setQuery_end_datetime(Context context, Calendar calendar) {
            this.query_end_datetime = format(calendar);
        }

        /**
         * Only the calendar's instant is passed, so its own time zone is ignored and the default
         * zone applies. Locale.US keeps the digits ASCII; a time of 9:05:03 gives a time part of
         * 09:05:03 after the yyyy-MM-dd date.
         */
        private static String format(Calendar calendar) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());
        }
    }
}
