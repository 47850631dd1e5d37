/*
 * Date helpers built on SimpleDateFormat and Calendar with the default locale and time zone. They
 * format the current time, test whether a date lies in a closed range, and turn a timestamp string
 * into a relative label in Chinese.
 */
package app.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {

    /**
     * Letters are SimpleDateFormat fields; unquoted '/', '-', '%' and '|' are not pattern letters
     * and are copied literally.
     */
    public static final String timestampPattern = "yyyy/MM-dd%HH:mm|ss|mmm";

    /**
     * 获取当前时间
     */
    public static String formatCurrentTime() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(timestampPattern);
        return formatter.format(currentTime);
    }

    /**
     * 判断当前日期是否在[startDate，endDate]区间
     *
     * @param nowDate   当前时间
     * @param startDate 开始时间
     * @param endDate   结束时间
     */
    public static boolean isBetween(Date nowDate, Date startDate, Date endDate) {
        // Exact millisecond equality with either end counts as inside, and the Calendar checks
        // below are strict, so the range is inclusive. If startDate is after endDate, only these
        // two equal cases return true.
        if (nowDate.getTime() == startDate.getTime()
                || nowDate.getTime() == endDate.getTime()) {
            return true;
        }
        Calendar date = Calendar.getInstance();
        date.setTime(nowDate);
        // 起始时间
        Calendar begin = Calendar.getInstance();
        begin.setTime(startDate);
        // 结束时间
        Calendar end = Calendar.getInstance();
        end.setTime(endDate);
        return date.after(begin) && date.before(end);
    }

    /**
     * 将时间显示为“刚刚…”等各种不同格式
     */
    public static String friendlyTime(String strDate) throws ParseException {
        String str = "";
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = df.parse(strDate);
        Long time = date.getTime();

        Date nowTime = new Date();
        Long nowTime2 = nowTime.getTime();
        // cha is now minus the event in milliseconds, split into whole days, leftover hours and
        // leftover minutes; 2 h 25 min gives days 0, hours 2, inute 25.
        Long cha = nowTime2 - time;
        Long days = cha / 24 / 60 / 60 / 1000;
        Long hours = cha / 60 / 60 / 1000 - days * 24;
        Long inute = cha / 60 / 1000 - days * 24 * 60 - hours * 60;

        // 格式化日期
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDate = df2.format(new Date()).split(" ")[0] + " 00:00:00";
        Date t = df2.parse(currentDate);
        Long todayTime = t.getTime();
        // Before today's midnight and also before yesterday's midnight, the result is the date and
        // time when days exceeds 2, else "N天前" (N days ago). Otherwise it is "昨天" (yesterday).
        if (todayTime > time) {
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(new Date());
            calendar.add(GregorianCalendar.DATE, -1);
            String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
            yesterday = yesterday + " 00:00:00";
            Date yesterdayDate = df2.parse(yesterday);
            Long yesTime = yesterdayDate.getTime();
            if (yesTime > time) {
                if (days > 2) {
                    str = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
                } else {
                    str = days + "天" + "前";
                }
            } else {
                str = "昨天";
            }
        } else {
            // Today: whole hours give "N小时前", else whole minutes give "N分钟前", else "刚刚" (just
            // now). A future time makes hours and inute negative and also ends at "刚刚".
            if (hours <= 0) {
                if (inute > 0) {
                    str = inute + "分钟" + "前";
                } else {
                    str = "刚刚";
                }
            } else {
                str = hours + "小时" + "前";
            }
        }
        return str;
    }
}
