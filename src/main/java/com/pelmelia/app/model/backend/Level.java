/*
 * Holds a level code and its end time string as received; both getters return an empty string
 * instead of null, and the setters store values unchanged.
 */
package com.pelmelia.app.model.backend;

public class Level {

    private String level_code;
    private String level_end_datetime;

    public String getLevel_code() {
        return null == level_code ? "" : level_code;
    }

    public String getLevel_end_datetime() {
        return null == level_end_datetime ? "" : level_end_datetime;
    }

    public void setLevel_code(String level_code) {
        this.level_code = level_code;
    }

    public void setLevel_end_datetime(String level_end_datetime) {
        this.level_end_datetime = level_end_datetime;
    }
}
