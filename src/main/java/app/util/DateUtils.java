package app.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * @Description 用于时间转换操作
 */
public class DateUtils {

    /**
     * SimpleDateFormat is not thread-safe, so these shared static instances must be used from one
     * thread at a time.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static SimpleDateFormat MINUTE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public static SimpleDateFormat WEEK_TIME_FORMAT = new SimpleDateFormat("EE HH:mm", Locale.CHINA);
    public static SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("M/d", Locale.CHINA);

    /**
     * 判断现在的时间是不是介于 startTime-endTime ，例如 04:20-21:00 之间
     *
     * @param startTime 04:20
     * @param endTime   21:00
     */
    public static boolean isInTimeRange(String startTime, String endTime) {
        // Parsing "HH:mm" alone gives a Date on 1 January 1970, default time zone. Now is
        // formatted and reparsed so all three values sit on that same base day and only the time
        // of day is compared.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date nowDate = null;
        Date startDate = null;
        Date endDate = null;
        try {
            nowDate = sdf.parse(sdf.format(new Date()));
            startDate = sdf.parse(startTime);
            endDate = sdf.parse(endTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both ends are inclusive. A range that wraps midnight, such as "22:00-02:00", never
        // matches because its start is later than its end.
        return isBetween(nowDate, startDate, endDate);
    }

    public static boolean isNowInRange(String timeRange) {
        // The input must be "HH:mm-HH:mm". Without a '-', time[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] time = timeRange.split("-");
        String startTime = time[0];
        String endTime = time[1];
        if (isInTimeRange(startTime, endTime)) {
            return true;
        }
        return false;
    }


    /**
     * 判断time是否在timeRange所限定的时间区间内 例如 timeRange:"00:10-02:00"
     */
    public static boolean isTimeInRange(String time, String timeRange) {
        // "[-]" matches a single '-', the same as split("-").
        String[] hEnd = timeRange.split("[-]");
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date nowDate = null;
        Date startDate = null;
        Date endDate = null;
        try {
            nowDate = sdf.parse(time);
            startDate = sdf.parse(hEnd[0]);
            endDate = sdf.parse(hEnd[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isBetween(nowDate, startDate, endDate);
    }

    /**
     * 判断当前时间是否还未到开始时间
     */
    public static boolean isNotYetStarted(String periodOfTime) {
        String hEnd = periodOfTime;
        String[] hEnds = hEnd.split("[-]");
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date nowDate = null;
        Date startDate = null;
        Date endDate = null;
        boolean flag = true;
        try {
            nowDate = sdf.parse(sdf.format(new Date()));
            startDate = sdf.parse(hEnds[0]);
            endDate = sdf.parse(hEnds[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This returns true only strictly before the start minute. During the start minute itself
        // it returns false.
        if (nowDate.getTime() < startDate.getTime()) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * 判断当前时间是否已经过了当天结束时间
     */
    public static boolean isAfterEnd(String periodOfTime) {
        String hEnd = periodOfTime;
        String[] hEnds = hEnd.split("[-]");
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date nowDate = null;
        Date startDate = null;
        Date endDate = null;
        boolean flag = true;
        try {
            nowDate = sdf.parse(sdf.format(new Date()));
            startDate = sdf.parse(hEnds[0]);
            endDate = sdf.parse(hEnds[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Now is cut to whole minutes, so this is true only from the minute after the end. With
        // end 21:00, at 21:00:45 it returns false.
        if (nowDate.getTime() > endDate.getTime()) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * 获得某日期的月开始时间
     */
    public static String getMonthStartDate(String date) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(DATE_FORMAT.parse(date));
            // The first day of a month is always day 1, and the time part stays at midnight from
            // the parse.
            c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
            return DATE_FORMAT.format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获得某日期的月最后时间
     */
    public static String getMonthEndDate(String date) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(DATE_FORMAT.parse(date));
            // getActualMaximum follows the month's length: April gives 30, and February gives 29
            // in a leap year and 28 otherwise.
            c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
            return DATE_FORMAT.format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取当前时间今天
     */
    public static String getToday() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(d);
    }

    /**
     * 获取本周的开始时间
     */
    public static String getWeekStartDate() {
        int mondayPlus = getMondayOffset();
        GregorianCalendar currentDate = new GregorianCalendar();
        currentDate.add(GregorianCalendar.DATE, mondayPlus);
        Date monday = currentDate.getTime();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(monday);
    }

    /**
     * 获取本周的结束时间
     */
    public static String getWeekEndDate() {
        int mondayPlus = getMondayOffset();
        GregorianCalendar currentDate = new GregorianCalendar();
        // The offset lands on Monday, and adding 6 more days lands on Sunday of the same week.
        currentDate.add(GregorianCalendar.DATE, mondayPlus + 6);
        Date monday = currentDate.getTime();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(monday);
    }

    /**
     * 获得计算本周周一所需要的偏移量
     */
    public static int getMondayOffset() {
        Calendar cd = Calendar.getInstance();
        // 获得今天是一周的第几天，星期日是第一天，星期一是第二天......
        int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK);
        // Sunday (1) becomes 8, so the week runs Monday to Sunday. Sunday gives 2 - 8 = -6;
        // Wednesday (4) gives -2; Monday gives 0.
        if (dayOfWeek == 1) {
            dayOfWeek += 7;
        }
        // 计算本周周一所需要的偏移量
        int mondayPlus = 2 - dayOfWeek;
        return mondayPlus;
    }

    /**
     * 获取当前时间
     */
    public static String getCurrentDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * 获取当前时间
     */
    public static String getCurrentDateTimeMinute() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date());
    }

    public static boolean isBetween(final Date nowTime, final Date beginTime, final Date endTime) {
        // Both bounds are inclusive. A null argument throws NullPointerException.
        if (nowTime.getTime() >= beginTime.getTime()
                && nowTime.getTime() <= endTime.getTime()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将yyyy-MM-dd转换成M/d
     */
    public static String formatToMonthDay(String date) {
        try {
            Date origin = DATE_FORMAT.parse(date);
            // The month and day are not zero-padded, so the 7th of March gives "3/7". Unparseable
            // input returns null.
            return MONTH_DAY_FORMAT.format(origin);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

}
