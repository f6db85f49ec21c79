/*
 * Holds the level figures the member home shows; they are filled through setters and read back
 * through getters. The name getters turn null into an empty string. The end date is kept as the
 * server's string and is formatted only when it is read, because formatting needs a Context. The
 * progress bean starts as an empty instance, so it is non-null until a setter replaces it.
 */
package com.ixvovo.mmrmmember.model.local;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmnetwork.model.member.LevelSummaryProgressBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The member's level on the member home: current and next level (ids, names, whether their end
 * date is hidden), the current level's end date, the progress shown and the level type that
 * MemberHomeActivity.bindLevelSummary works out (0 none, 1-7 next or renew by amount, frequency
 * or single purchase, 5 renewed).
 */
public class MemberHomeLevelData {
    private int currentLevelId;
    private int nextLevelId;
    private String currentLevelName;
    private String nextLevelName;
    private boolean hideCurrentLevelEndDatetime;
    private boolean hideNextLevelEndDatetime;
    private String levelEndDatetime;
    private LevelSummaryProgressBean newLevelProgressBean = new LevelSummaryProgressBean();
    private int levelType;

    public int getCurrentLevelId() {
        return currentLevelId;
    }

    public void setCurrentLevelId(int currentLevelId) {
        this.currentLevelId = currentLevelId;
    }

    public int getNextLevelId() {
        return nextLevelId;
    }

    public void setNextLevelId(int nextLevelId) {
        this.nextLevelId = nextLevelId;
    }

    /**
     * Never returns null, so callers can put it on a TextView or concatenate it directly.
     */
    public String getCurrentLevelName() {
        return currentLevelName == null ? "" : currentLevelName;
    }

    public void setCurrentLevelName(String currentLevelName) {
        this.currentLevelName = currentLevelName;
    }

    public String getNextLevelName() {
        return nextLevelName == null ? "" : nextLevelName;
    }

    public void setNextLevelName(String nextLevelName) {
        this.nextLevelName = nextLevelName;
    }

    public boolean isHideCurrentLevelEndDatetime() {
        return hideCurrentLevelEndDatetime;
    }

    public void setHideCurrentLevelEndDatetime(boolean hideCurrentLevelEndDatetime) {
        this.hideCurrentLevelEndDatetime = hideCurrentLevelEndDatetime;
    }

    public boolean isHideNextLevelEndDatetime() {
        return hideNextLevelEndDatetime;
    }

    public void setHideNextLevelEndDatetime(boolean hideNextLevelEndDatetime) {
        this.hideNextLevelEndDatetime = hideNextLevelEndDatetime;
    }

    public void setLevelEndDatetime(String levelEndDatetime) {
        this.levelEndDatetime = levelEndDatetime;
    }

    /** The end date ("yyyy-MM-dd HH:mm:ss" from the server) in the device's date format, or "". */
    public String getLevelEndDatetime(Context context) {
        // Null and empty input both give an empty string before any parsing is tried.
        if (TextUtils.isEmpty(levelEndDatetime)) {
            return "";
        }
        // Parsing uses Locale.US so the numeric server pattern is read the same way on every
        // device; the output then follows the user's system date setting, which shows the date
        // without the time.
        try {
            return android.text.format.DateFormat.getDateFormat(context)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(levelEndDatetime));
        } catch (ParseException e) {
            // A string that does not match the pattern is shown as the server sent it rather than
            // hidden.
            return levelEndDatetime;
        }
    }

    public LevelSummaryProgressBean getNewLevelProgressBean() {
        return newLevelProgressBean;
    }

    /**
     * Passing null here makes getNewLevelProgressBean return null, because the empty default is
     * then replaced.
     */
    public void setNewLevelProgressBean(LevelSummaryProgressBean newLevelProgressBean) {
        this.newLevelProgressBean = newLevelProgressBean;
    }

    public int getLevelType() {
        return levelType;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }
}
