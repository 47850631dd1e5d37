/*
 * Converts between dates and strings and does calendar arithmetic for days, weeks, months and
 * quarters through java.util.Calendar and SimpleDateFormat. Time-of-day checks parse "HH:mm"
 * strings so every value falls on the same day and only the clock time is compared through
 * isBetween, whose bounds are inclusive. Week helpers make Monday the first day by offsetting from
 * Calendar.DAY_OF_WEEK, while methods that set DAY_OF_WEEK directly follow the calendar's first
 * day of week from the default locale. Several methods catch parse failures, print them and return
 * null or 0.
 */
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
     * DATE_FORMAT backs getMonthStartDate, getMonthEndDate and formatToMonthDay; the shared
     * formats use Locale.CHINA, which decides the day names EE prints in WEEK_TIME_FORMAT.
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
        // Formatting then reparsing the current time drops the date and seconds, so now becomes a
        // clock time on the same day as the parsed bounds. Example: at 12:30 with 04:20 and 21:00
        // the result is true, and it is still true at exactly 21:00.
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
        // A malformed bound leaves a null Date and isBetween then throws NullPointerException; a
        // range wrapping midnight, such as 22:00-02:00, never matches because its start is later
        // than its end.
        return isBetween(nowDate, startDate, endDate);
    }

    public static boolean isNowInRange(String timeRange) {
        // timeRange must contain '-'; without it time[1] throws ArrayIndexOutOfBoundsException.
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
        // The regex [-] matches a plain hyphen, the same split as isNowInRange; a missing '-' is
        // caught inside the try but leaves endDate null for isBetween.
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
        // True only while now is strictly before the start, so at exactly the start time it
        // returns false; a string without '-' still reaches this comparison because the missing
        // end fails inside the try after startDate is set.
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
        // True only when now is strictly later than the end, so at 21:00 with 04:20-21:00 it is
        // still false; a missing end leaves endDate null and this comparison throws
        // NullPointerException.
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
            // getActualMinimum is 1 for the Gregorian calendar, so any day maps to the first of
            // its month; unparsable input returns null.
            c.setTime(DATE_FORMAT.parse(date));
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
            // getActualMaximum follows month and year, giving 28 or 29 for February and 30 or 31
            // otherwise.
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
        // Adding the Monday offset moves back to this week's Monday, for example -2 on a
        // Wednesday.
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
        // Monday plus six days is Sunday, closing a Monday-to-Sunday week.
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
        // Calendar numbers Sunday as 1, so it becomes 8 to count as the last day: the offset is
        // then 2-8 = -6 instead of +1, keeping Sunday in the week that began six days earlier.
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

    /**
     * Both bounds are inclusive; any null argument throws NullPointerException.
     */
    public static boolean isBetween(final Date nowTime, final Date beginTime, final Date endTime) {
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
            // An input for the fifth of March in yyyy-MM-dd yields 3/5; unparsable input returns
            // null.
            Date origin = DATE_FORMAT.parse(date);
            return MONTH_DAY_FORMAT.format(origin);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Calendar getCalendar(){
        return Calendar.getInstance();
    }

    public static String formatDate(Date date, String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }

    public static Date parseDate(String stringDate, String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        // Returns null when stringDate does not match format, after printing the exception.
        Date date = null;
        try {
            date = df.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date now(){
        Calendar calendar= getCalendar();
        return calendar.getTime();
    }

    // 到本周一的天数差，2 代表 周一
    public static int getMondayOffset(Date date){
        Calendar cal=getCalendar();
        cal.setTime(date);
        int w=cal.get(Calendar.DAY_OF_WEEK);
        // Same rule as the no-argument getMondayOffset: Sunday gives -6, Monday 0, Saturday -5.
        if(w==1){
            return -6;
        }
        else{
            return 2-w;
        }
    }

    // yyyy-MM-dd
    public static String getWeekStartString(Date date){
        int dv=getMondayOffset(date);
        Calendar cal=getCalendar();
        cal.setTime(date);
        cal.add(Calendar.DATE, dv);

        // The time fields change only the Date, not the yyyy-MM-dd string returned.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        Date firstMonday = cal.getTime();
        return new SimpleDateFormat("yyyy-MM-dd").format(firstMonday);
    }

    // yyyy-MM-dd
    public static String getWeekEndString(Date date){
        int dv=getMondayOffset(date);
        Calendar cal=getCalendar();
        cal.setTime(date);
        cal.add(Calendar.DATE, dv+6);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        Date mondayOfPreWeek = cal.getTime();
        return new SimpleDateFormat("yyyy-MM-dd").format(mondayOfPreWeek);
    }

    public static Date addDays(Date date, int days){
        Calendar calendar=getCalendar();
        calendar.setTime(date);
        // Calendar.add carries over month and year boundaries.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date subtractDays(Date date, int days){
        Calendar calendar=getCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTime();
    }

    // 下周六
    public static Date getNextSaturday(Date date) {
        Calendar calendar = getCalendar();
        calendar.setTime(date);
        // add one week
        calendar.add(Calendar.DATE, 7);
        // set to saturday
        // Saturday 是 7
        calendar.set(Calendar.DAY_OF_WEEK, 7);
        return calendar.getTime();
    }

    // weekday 是0-6, 从周日开始
    public static Date getNextWeekDay(Date date, int weekday) {
        Calendar calendar = getCalendar();
        calendar.setTime(date);
        // add one week
        calendar.add(Calendar.DATE, 7);

        // A weekday outside 0-6 matches no branch and leaves the date exactly seven days ahead;
        // the chosen day lies within the calendar's locale week of the shifted date.
        if (weekday==0){
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        }
        else if (weekday==1) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        }
        else if (weekday==2) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
        }
        else if (weekday==3) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        }
        else if (weekday==4) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
        }
        else if (weekday==5) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        }
        else if (weekday==6) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        }
        return calendar.getTime();
    }

    // week(time2)-week(time1)+1
    public static int getWeekDifference(Date time1, Date time2){
        Calendar cal1=getCalendar();
        // The first day of week is set before setTime so that setting DAY_OF_WEEK to SUNDAY moves
        // each date back to the Sunday starting its week.
        cal1.setFirstDayOfWeek(Calendar.SUNDAY);
        cal1.setTime(time2);
        cal1.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        Calendar cal2=getCalendar();
        cal2.setFirstDayOfWeek(Calendar.SUNDAY);
        cal2.setTime(time1);
        cal2.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        // Dividing by a week in milliseconds and rounding absorbs a daylight-saving hour; two
        // dates in the same week give 0+1 = 1, and a time2 one week later gives 2.
        int dv=(int)Math.round((cal1.getTimeInMillis()-cal2.getTimeInMillis())/(7*86400000.0))+1;
        return dv;
    }

    public static int getDayDifference(Date time1, Date time2){
        Calendar cal=getCalendar();
        cal.setTime(time1);
        // Only DAY_OF_YEAR is compared, so the year is ignored: from day 365 of one year to day 1
        // of the next the result is -364.
        int day1=cal.get(Calendar.DAY_OF_YEAR);
        cal.setTime(time2);
        int day2=cal.get(Calendar.DAY_OF_YEAR);
        return day2-day1;
    }

    // 比较时间大小
    public static int compareDate(Date dateBig, Date dateSmall){
        try {
            // A null argument throws NullPointerException inside the try, which is caught, so it
            // compares as 0, equal.
            if (dateBig.getTime() > dateSmall.getTime()) {
                return 1;
            } else if (dateBig.getTime() < dateSmall.getTime()) {
                return -1;
            } else {
                return 0;
            }
        }catch( Exception e){
            e.printStackTrace();
            return 0;
        }
    };

    public static int compareDateString(String dateBigString, String dateSmallString){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); //创建Date格式化处理类
        Date dateBig = null;  //格式化后日期
        Date dateSmall = null;
        // Unparsable input also yields 0, the same as equal dates.
        try {
            dateBig = format.parse(dateBigString);
            dateSmall = format.parse(dateSmallString);
            if (dateBig.getTime() > dateSmall.getTime()) {
                return 1;
            } else if (dateBig.getTime() < dateSmall.getTime()) {
                return -1;
            } else {
                return 0;
            }
        }catch( Exception e){
            e.printStackTrace();
            return 0;
        }
    };

    public static int getMonthOfYear(Date date){
        Calendar calendar=getCalendar();
        calendar.setTime(date);
        // Calendar.MONTH counts from 0, so the +1 gives 1 to 12.
        return calendar.get(Calendar.MONTH)+1;
    }


    public static int getYear(Date date){
        Calendar calendar=getCalendar();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }


    public static Date addMonths(Date date, int months){
        Calendar calendar=getCalendar();
        calendar.setTime(date);
        // Calendar.add clamps the day: the 31st plus one month into a 30-day month gives the 30th.
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }


    public static Date subtractMonths(Date date, int months){
        Calendar calendar=getCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, -months);
        return calendar.getTime();
    }

    public static Date addYears(Date date, int years){
        Calendar calendar=getCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, years);
        return calendar.getTime();
    }

    public static Date subtractYears(Date date, int years){
        Calendar calendar=getCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, -years);
        return calendar.getTime();
    }

    public static int getDayOfMonth(Date date){
        Calendar calendar=getCalendar();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    // 生成当月第一天
    public static Date getFirstDayOfMonth(Date date) {
        Calendar c = getCalendar();

        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int lastDay=1;
        // set(year, month, 1) keeps the hour, minute and second of the input.
        c.set(year, month, lastDay);
        return c.getTime();
    }

    // 生成当月最后一天
    public static Date getLastDayOfMonth(Date date) {
        Calendar c = getCalendar();

        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH)+1;
        // 下月第 0 天即本月最后一天
        int lastDay=0;
        // The month after the input month, day 0, resolves to the input month's last day; for
        // December, month 12 rolls into January of the next year and day 0 steps back to the 31st.
        c.set(year, month, lastDay);
        return c.getTime();
    }

    public static int getQuarterMonth(int month, boolean bStart){
        int[] tabStart=new int[] {1, 4, 7, 10};
        int[] tabEnd=new int[] {3, 6, 9, 12};
        int[] tab=tabStart;
        if (!bStart){
            tab=tabEnd;
        }

        // Months below 1 or above 12 fall to the last branch; month 5 gives 4 as start and 6 as
        // end.
        if (month>=1 && month<4){ // 1,2,3
            return tab[0];
        }
        else if (month>=4 && month<7){ // 4,5,6
            return tab[1];
        }
        else if (month>=7 && month<10){ //7,8,9
            return tab[2];
        }
        else{ //10, 11, 12
            return tab[3];
        }
    }

    // 数字季度，1,2,3,4
    public static int getQuarterOf(int month){
        int[] tab=new int[] {1, 2, 3, 4};

        // Same grouping as getQuarterMonth, so month 0 or 13 returns 4.
        if (month>=1 && month<4){ // 1,2,3
            return tab[0];
        }
        else if (month>=4 && month<7){ // 4,5,6
            return tab[1];
        }
        else if (month>=7 && month<10){ //7,8,9
            return tab[2];
        }
        else{ //10, 11, 12
            return tab[3];
        }
    }

    public static Date getQuarterStart(Date date){
        Calendar calendar = getCalendar();
        calendar.setTime(date);
        int month= calendar.get(Calendar.MONTH)+1;
        int startMonth=getQuarterMonth(month, true);

        // The 1-based start month is turned back into Calendar's 0-based MONTH; the time of day is
        // kept.
        calendar.set(Calendar.MONTH, startMonth-1);
        calendar.set(Calendar.DATE, 1);
        return calendar.getTime();
    }

    public static Date getQuarterEnd(Date date){
        Calendar calendar = getCalendar();
        calendar.setTime(date);
        int month= calendar.get(Calendar.MONTH)+1;
        int endMonth=getQuarterMonth(month, false);

        // endMonth is 1-based, so as a 0-based MONTH it names the month after the quarter and DATE
        // 0 steps back to the quarter's last day: month 5 gives endMonth 6, MONTH 6 is July, and
        // day 0 is the last day of June.
        calendar.set(Calendar.MONTH, endMonth);
        calendar.set(Calendar.DATE, 0);
        return calendar.getTime();
    }

    // quarterString 形如 yyyy01, yyyy02, yyyy03, yyyy04
    public static Date parseQuarterStart(String quarterString, String format){
        // The first four characters are the year and the rest the quarter code; a string shorter
        // than four throws StringIndexOutOfBoundsException, and any code other than 02, 03 or 04
        // gives January.
        String year=quarterString.substring(0, 4);
        String quaterString=quarterString.substring(4);
        // format is applied to a string shaped like yyyy-04-01 00:00:00; a pattern that cannot
        // parse its start makes parseDate return null.
        Date date=DateUtils.parseDate(year
                +(quaterString.equals("02")? "-04-01 00:00:00" : (
                        quaterString.equals("03") ? "-07-01 00:00:00" : (
                                quaterString.equals("04") ? "-10-01 00:00:00" : "-01-01 00:00:00"))), format
        );
        return date;
    }

    public static Date getSaturdayOfWeek(Date date) {
        Calendar calendar = getCalendar();
        calendar.setTime(date);
        // 7 is Calendar.SATURDAY and 1 in getSundayOfWeek is Calendar.SUNDAY; the day chosen lies
        // in the date's week as bounded by the locale's first day of week.
        calendar.set(Calendar.DAY_OF_WEEK, 7);
        return calendar.getTime();
    }

    public static Date getSundayOfWeek(Date date) {
        Calendar calendar = getCalendar();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_WEEK, 1);
        return calendar.getTime();
    }

    // 进行时间的移动，timeshift 加在 HHmm 上
    public static  String formatShiftedTime(Date now, int timeshift){
        String nowDate=new SimpleDateFormat("yyyy-MM-dd").format(now);
        // HHmm read as an int turns 09:45 into 945, so timeshift is added on that scale, where 100
        // is one hour.
        int time=Integer.parseInt(new SimpleDateFormat("HHmm").format(now));
        time=time+timeshift;


        int hour=time/100;
        int minute=time%100;
        // A minute sum of 60 or more carries one hour: 945 + 30 = 975 gives 9 h 75 min, then
        // 10:15.
        if (minute>=60){
            hour=hour+1;
            minute=minute%60;
        }

        String shiftMiniute=""+minute;
        if (minute<10){
            shiftMiniute="0"+minute;
        }
        String shiftHour=""+hour;
        // Past 23 the date moves to the next day and the hour wraps: 2350 + 20 = 2370 becomes
        // 24:10, then 00:10 on the next day.
        if (hour>23) {
            nowDate= new SimpleDateFormat("yyyy-MM-dd").format(DateUtils.addDays(now, 1));
            hour=hour%24;
            shiftHour=""+hour;
        }

        if (hour<10){
            shiftHour="0"+hour;
        }
        // Seconds are always written as 59.
        String nowTime = shiftHour+":"+shiftMiniute+":59";

        return nowDate+" "+nowTime;
    }

    // 今天是否为星期 i，1 为周一，7 为周日
    public static boolean isWeekday(int i) {
        Calendar calendar = Calendar.getInstance();
        // Calendar's Sunday=1..Saturday=7 is remapped to Monday=1..Sunday=7: Sunday gives 7,
        // Wednesday (4) gives 3.
        int w = calendar.get(Calendar.DAY_OF_WEEK) == 1 ? 7 : calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return i == w;
    }
}
