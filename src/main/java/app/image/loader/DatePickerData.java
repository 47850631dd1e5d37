/*
 * Builds the labelled string lists that the picker dialogs show, plus a few helpers that read them
 * back. Date labels use 年, 月 and 日 without zero padding, times are hour:minute strings in
 * half-hour steps, and day lists come in the four month lengths. getTimesForDate chooses between
 * the full-day and afternoon time lists based on the current clock. isLeapYear, getWeekName and
 * indexOf interpret values taken from these lists.
 */
package app.image.loader;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间选择器 数据工具
 */

public class DatePickerData {

    /**
     * Parse pattern used by getTimesForDate. Labels from getNextWeekDates carry a bracketed suffix
     * after 日, and DateFormat.parse(String) leaves that suffix unread because it does not require
     * the whole text to match.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * 获取从今天起七天的日期（今天、明天及之后五天的星期）
     */
    public static List<String> getNextWeekDates(){
        List<String> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        final long currentTimeInMillis = System.currentTimeMillis();
        for (int i = 0; i < 7; i++) {
            // Each entry is the same clock time shifted by whole days of 86400000 ms. Entry 0 is
            // today, entry 1 is tomorrow, and the other five carry a weekday name.
            calendar.setTimeInMillis(currentTimeInMillis + 86400000L * i);
            if(i == 0){
                dates.add(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日(今天)");
            } else if(i == 1){
                dates.add(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日(明天)");
            } else {
                // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting
                // one gives the 0 to 6 index that getWeekName expects.
                dates.add(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日("+ getWeekName(calendar.get(Calendar.DAY_OF_WEEK) - 1) +")");
            }
        }
        return dates;
    }

    // 6:00 到 18:00，每半小时一项
    public static List<String> getDayTimes(){
        List<String> times = new ArrayList<>();
        // hour starts one below 6 because even steps increment it first. So i=0 gives 6:00, i=1
        // gives 6:30, and i=24 gives 18:00, for 25 entries in all.
        int hour = 5;
        for (int i = 0; i < 25; i++) {
            String newHour;
            if(i % 2 == 0){
                hour++;
                newHour = "00";
            } else {
                newHour = "30";
            }
            times.add(hour + ":" + newHour);
        }
        return times;
    }

    // 13:00 到 18:00，每半小时一项
    public static List<String> getAfternoonTimes(){
        List<String> times = new ArrayList<>();
        // Uses the same stepping starting from 12: i=0 gives 13:00 and i=10 gives 18:00, for 11
        // entries.
        int hour = 12;
        for (int i = 0; i < 11; i++) {
            String newHour;
            if(i % 2 == 0){
                hour++;
                newHour = "00";
            } else {
                newHour = "30";
            }
            times.add(hour + ":" + newHour);
        }
        return times;
    }

    public static List<String> getTimesForDate(String selectedDate){
        Date date;
        // An empty or unparsable date falls back to the current moment, which always takes the
        // first branch below.
        if(TextUtils.isEmpty(selectedDate)){
            date = new Date();
        } else {
            try {
                date = dateFormat.parse(selectedDate);
            } catch (ParseException e) {
                e.printStackTrace();
                date = new Date();
            }
        }
        Calendar calendar = Calendar.getInstance();
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);
        // True when the given date is today or earlier, comparing year, then month and then day. In that
        // case, from 13:00 on (hour > 12) only afternoon slots are offered; otherwise the full day
        // is offered.
        if(calendar.get(Calendar.YEAR) > dateCalendar.get(Calendar.YEAR) || (calendar.get(Calendar.YEAR) == dateCalendar.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) >= dateCalendar.get(Calendar.MONTH) && (calendar.get(Calendar.MONTH) != dateCalendar.get(Calendar.MONTH) || calendar.get(Calendar.DAY_OF_MONTH) >= dateCalendar.get(Calendar.DAY_OF_MONTH)))){
            // hour > 12 means 13:00 or later, and the afternoon list then still starts at 13:00
            // whatever the current minute.
            if(calendar.get(Calendar.HOUR_OF_DAY) > 12){
                return getAfternoonTimes();
            } else {
                return getDayTimes();
            }
        } else {
            return getDayTimes();
        }
    }

    /**
     * The list is ascending from the current year: index 0 is this year and index 99 is 99 years
     * ahead.
     */
    public static List<String> getYears(){
        List<String> years = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 100; i++) {
            years.add((currentYear + i) + "年");
        }
        return years;
    }

    /**
     * Each day list holds "1日" up to the month length. Callers compare a list's size to tell which
     * length is showing.
     */
    public static List<String> getDays30(){
        List<String> days = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            days.add(i + "日");
        }
        return days;
    }

    public static List<String> getDays29(){
        List<String> days = new ArrayList<>();
        for (int i = 1; i <= 29; i++) {
            days.add(i + "日");
        }
        return days;
    }

    public static List<String> getDays28(){
        List<String> days = new ArrayList<>();
        for (int i = 1; i <= 28; i++) {
            days.add(i + "日");
        }
        return days;
    }

    public static List<String> getDays31(){
        List<String> days = new ArrayList<>();
        for (int i = 1; i <= 31; i++) {
            days.add(i + "日");
        }
        return days;
    }

    public static List<String> getMonths(){
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(i + "月");
        }
        return months;
    }

    /**
     * 获取往前100年的数据
     */
    public static List<String> getYearsDescending(){
        List<String> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // list is filled newest first, from the current year down to 99 years back.
        for (int i = 0; i < 100; i++) {
            list.add((year - i) + "年");
        }
        List<String> newList = new ArrayList<>();
        newList.addAll(list);
        // Each step overwrites position i with the mirrored entry of list, so the result runs
        // oldest first. With the current year Y, index 0 holds Y-99 and index 99 holds Y.
        for (int i = 0; i < 100; i++) {
            newList.remove(i);
            newList.add(i, list.get(100 - 1 - i));
        }
        return newList;
    }

    /**
     * Uses the Gregorian rule: divisible by 4 but not by 100, or divisible by 400. So 2000 gives
     * true and 1900 gives false. Any non-numeric text, including a label that still carries 年,
     * gives false.
     */
    public static boolean isLeapYear(String year) {
        try {
            int y = Integer.parseInt(year);
            return (y%4 == 0 && y%100 != 0) || y%400 == 0;
        } catch (Exception e){
            return false;
        }
    }

    /**
     * 0 is Sunday through 6 for Saturday; any other value returns an empty string.
     */
    public static String getWeekName(int day) {
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        switch (day){
            case 0:
                return weeks[0];
            case 1:
                return weeks[1];
            case 2:
                return weeks[2];
            case 3:
                return weeks[3];
            case 4:
                return weeks[4];
            case 5:
                return weeks[5];
            case 6:
                return weeks[6];
        }
        return "";
    }

    /**
     * Scans the whole list without stopping, so with duplicates the last matching index wins. It
     * returns -1 when the key is absent, and key must not be null because equals is called on it.
     */
    public static int indexOf(List<String> arrayList, String key) {
        int pos = -1;
        for (int i = 0; i < arrayList.size(); i++) {
            if(key.equals(arrayList.get(i))) {
                pos = i;
            }
        }
        return pos;
    }
}
