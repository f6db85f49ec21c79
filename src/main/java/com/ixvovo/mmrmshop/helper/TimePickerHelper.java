/*
 * Fills caller-supplied hour and minute lists for a time picker, covering "HH:mm" start and end
 * times on a selected date at a fixed minute step. setTimePicker checks the date and rounds
 * today's start up to the current time, then setHourAndMinuteList adds one hour label and one
 * minute list per hour, and getMinutesList builds each minute list. The lists are only appended
 * to, so callers should pass empty lists.
 */
package com.ixvovo.mmrmshop.helper;

import android.text.TextUtils;

import com.ixvovo.mmrmbase.common.Utility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

public class TimePickerHelper {


    /**
     * Inclusive of maxEndTime with zero-padding, for example 0 to 59 by 15 gives "00", "15", "30",
     * "45".
     */
    private static List<String> getMinutesList(Integer minStartTime, Integer maxEndTime, Integer minuteInterval) {
        List<String> minuteList = new ArrayList<>();
        for (int i = minStartTime; i <= maxEndTime; i += minuteInterval) {
            switch (String.valueOf(i).length()) {
                case 1:
                    minuteList.add(String.format("0%s", i));
                    break;
                case 2:
                    minuteList.add(String.valueOf(i));
                    break;

            }
        }
        return minuteList;
    }

    /**
     * The counter i marks the first hour, which starts at minStartMinute; the last hour stops at
     * maxEndMinute, and any hour in between covers 0 to 59. When start and end share an hour, both
     * limits apply to that single list.
     */
    private static void setHourAndMinuteList(Integer minuteInterval, String minStartHour, String minStartMinute, String maxEndHour, String maxEndMinute, List<String> hourList, List<List<String>> minuteList) {
        for (int hourIndex = Integer.parseInt(minStartHour), i = 1; hourIndex <= Integer.parseInt(maxEndHour); hourIndex++, i++) {

            switch (String.valueOf(hourIndex).length()) {
                case 1:
                    hourList.add(String.format("0%s", hourIndex));
                    break;
                case 2:
                    hourList.add(String.valueOf(hourIndex));
                    break;
                default:
                    Timber.e("ERROR hour PICKER!!");
                    break;
            }

            //set endtime
            if (hourIndex == Integer.parseInt(maxEndHour)) {
                // Example with step 15 from 10:15 to 12:00: hours "10", "11", "12" get [15,30,45],
                // [00,15,30,45] and ["00"].
                minuteList.add(getMinutesList(i == 1 ? Integer.parseInt(minStartMinute) : 0, Integer.parseInt(maxEndMinute), minuteInterval));
            } else {
                if (i == 1) { //set need minute
                    minuteList.add(getMinutesList(Integer.parseInt(minStartMinute), 59, minuteInterval));
                } else {
                    minuteList.add(getMinutesList(0, 59, minuteInterval));
                }
            }
        }
    }

    /**
     * Passes a null calendar, so the current time is used as "now".
     */
    public static void setTimePicker(String selectedDate, List<String> hourList, List<List<String>> minuteList, String minStartTime, String maxEndTime, Integer minuteInterval) {
        setTimePicker(selectedDate, hourList, minuteList, null, minStartTime, maxEndTime, minuteInterval);
    }

    public static void setTimePicker(String selectedDate, List<String> hourList, List<List<String>> minuteList, Calendar currentCalendar, String minStartTime, String maxEndTime, Integer minuteInterval) {
        // Invalid input returns at once and leaves the lists untouched; a step of zero would
        // otherwise never end the loops.
        if (TextUtils.isEmpty(minStartTime) || TextUtils.isEmpty(maxEndTime) || minuteInterval == null || minuteInterval <= 0)
            return;

        boolean isToday = false;

        if (currentCalendar == null) {
            currentCalendar = Calendar.getInstance();
        }

        Calendar selectedCalendar = Calendar.getInstance();
        DateFormat simpleDateFormat;
        String tempDate;
        try {
            selectedCalendar.setTime(Utility.DISPLAY_DATE_FORMAT.parse(selectedDate));
            isToday = Utility.isSameDay(currentCalendar, selectedCalendar);
            // A past date returns with empty lists; an unparsable date only prints the trace and
            // carries on as not today.
            if (currentCalendar.after(selectedCalendar) && !isToday) {
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        simpleDateFormat = new SimpleDateFormat("HH:mm");
        Calendar minCalendar = Calendar.getInstance();
        Calendar maxCalendar = Calendar.getInstance();
        Calendar currentRoundCalendar = Calendar.getInstance();

        // Formats the current hour and minute and parses them with the same pattern as the limits,
        // so all three calendars share one default date and compare by time of day only.
        tempDate = String.format("%s:%s", currentCalendar.get(Calendar.HOUR_OF_DAY), currentCalendar.get(Calendar.MINUTE));
        try {
            minCalendar.setTime(simpleDateFormat.parse(minStartTime));
            maxCalendar.setTime(simpleDateFormat.parse(maxEndTime));
            currentRoundCalendar.setTime(simpleDateFormat.parse(tempDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Rounds up to the next step: with step 15 at 10:07, 7/15 is 0 and 1*15 is 15, giving
        // 10:15; with step 20 at 10:50, 3*20 is 60, so it moves to 11:00. A minute already on a
        // step stays as it is.
        if (isToday && currentRoundCalendar.after(minCalendar)) { // 如果是當日比minStartTime晚，就要將時間調整到最近一個interval
            int minute = currentRoundCalendar.get(Calendar.MINUTE);
            int minuteDivideInterval = minute / minuteInterval;
            if (minute % minuteInterval != 0) {
                if ((minuteDivideInterval + 1) * minuteInterval >= 60) {
                    currentRoundCalendar.add(Calendar.HOUR, 1);
                    currentRoundCalendar.set(Calendar.MINUTE, 0);
                } else {
                    currentRoundCalendar.set(Calendar.MINUTE, (minuteDivideInterval + 1) * minuteInterval);
                }
            } else {
                if (minuteDivideInterval != 4) {
                    currentRoundCalendar.set(Calendar.MINUTE, minuteDivideInterval * minuteInterval);
                }
            }

            minCalendar = currentRoundCalendar;
        }

        // Strictly before, so equal start and end times, or a rounded start past the end, add
        // nothing.
        if (minCalendar.before(maxCalendar)) {
            setHourAndMinuteList(minuteInterval, String.valueOf(minCalendar.get(Calendar.HOUR_OF_DAY)), String.valueOf(minCalendar.get(Calendar.MINUTE)), String.valueOf(maxCalendar.get(Calendar.HOUR_OF_DAY)), String.valueOf(maxCalendar.get(Calendar.MINUTE)), hourList, minuteList);
        }
    }


}
