/*
 * Builds the request body for one page of transaction history. Params holds the paging offset and
 * the start and end of the queried range as formatted text. The constructor hands the params and
 * the member's access token to BaseParameterBody.
 */
package com.ixvovo.mmrmtransactionapi.model.backend;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Asks for one page of the signed-in member's purchases within a time range. */
public class TransactionHistoryBody extends BaseParameterBody<TransactionHistoryBody.Params> {

    public TransactionHistoryBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int offset;
        private String query_start_datetime;
        private String query_end_datetime;

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setQuery_start_datetime(Context context, Calendar calendar) {
            this.query_start_datetime = format(calendar);
        }

        public void setQuery_end_datetime(Context context, Calendar calendar) {
            this.query_end_datetime = format(calendar);
        }

        /**
         * Uses Locale.US with the device's default time zone and a 24-hour clock with zero
         * padding, so five past nine in the evening becomes 21:05:00 and the digits never follow
         * the user's locale.
         */
        private static String format(Calendar calendar) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());
        }
    }
}
