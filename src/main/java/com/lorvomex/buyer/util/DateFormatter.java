/*
 * Turns a timestamp string into a relative display label. The string is parsed with
 * DateUtil.formatDateTime; when DateUtil.dayDiff against now is zero, a positive hour gap gives
 * DateUtil.formatHourMinute text, and a zero hour gap gives minutes ago or 刚刚. Every other case
 * falls through to the date-only format.
 */
package com.lorvomex.buyer.util;

import com.draroro.lib.util.DateUtil;
import com.draroro.lib.util.StringUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatter {

  public static String formatFriendlyTime(String timeSrc) {
    String timeStr = timeSrc;
    DateFormat df = new SimpleDateFormat(DateUtil.formatDateTime);
    Calendar past = Calendar.getInstance();
    Calendar now = Calendar.getInstance();
    // Any exception, including a parse failure, is swallowed, and the untouched timeSrc is
    // returned.
    try {
      past.setTime(df.parse(timeSrc));
      now.setTime(new Date());
      if (DateUtil.dayDiff(now.getTimeInMillis(), past.getTimeInMillis()) == 0) {
        // 计算时间差,用来判断远近
        int hour = DateUtil.hourDiff(now.getTimeInMillis(), past.getTimeInMillis());
        if (hour > 0) {
          // 距离当前时间大于1小时
          return DateUtil.convertFormat(timeSrc, DateUtil.formatHourMinute);
        } else if (hour == 0) {
          // 距离当前时间不足一个小时
          int minute = DateUtil.minuteDiff(now.getTimeInMillis(), past.getTimeInMillis());
          if (minute > 0)
            return minute + "分钟前";
          else if (minute == 0)
            return "刚刚";
        }
      }
      // 不在今天或时间在将来时按日期显示
      String timeTemp = null;
      timeTemp = DateUtil.convertFormat(timeSrc, DateUtil.formatDate);
      // An empty conversion result leaves timeStr at the original input.
      if (!StringUtil.isEmpty(timeTemp)) {
        timeStr = timeTemp;
      }
    } catch (Exception e) {

    }
    return timeStr;
  }
}
