/*
 * Wraps a pay barcode and its validity period in seconds, which is kept as text, and derives an
 * int value and an mm:ss display string from that period.
 */
package com.ixvovo.mmrmtappay.model.backend;

import java.util.Locale;

public class CardPayCode {

    private String barcode;
    /**
     * 付款碼時效，單位：sec
     */
    private String duration;

    public String getBarcode() {
        if (barcode == null) {
            return "";
        } else {
            return barcode;
        }
    }

    public String getDuration() {
        if (duration == null) {
            return "";
        } else {
            return duration;
        }
    }

    /**
     * This reads the raw field rather than getDuration. A null or non-numeric duration makes
     * Integer.parseInt throw NumberFormatException, which is caught here and turned into 0.
     */
    public int getIntDuration() {
        try {
            return Integer.parseInt(duration);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Seconds are split into minutes and seconds, so 125 shows as 02:05. Minutes are not capped at
     * 59, so 3725 shows as 62:05.
     */
    public String getShowDuration() {
        int intSec = getIntDuration();
        int sec = intSec % 60;
        int min = intSec / 60;
        return String.format(Locale.getDefault(), "%02d:%02d", min, sec);
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

}
