/*
 * Static helpers used across the app: they read the package's version code and name, find the
 * current process name, report whether the app's main process is in the foreground, throttle
 * repeated clicks, turn timestamps into relative Chinese labels, parse and format two date
 * patterns, and map a subject name to a color resource. The date helpers share two per-thread
 * SimpleDateFormat instances. friendly_time(String) goes through toDate, which uses the full
 * date-time pattern, while the day comparison and the date output use the date-only pattern. The
 * only mutable shared state is the last-click timestamp.
 */
package com.ixnotix.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixnotix.R;
import com.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Utils {

    /**
     * Time of the previous isFastDoubleClick call, shared by every caller in the process, so a
     * click on one control can make a click on another count as too fast.
     */
    private static long lastClickTime;

    /**
     * SimpleDateFormat is not thread-safe, so ThreadLocal gives each thread its own instance; this
     * one parses full date-time strings for toDate and friendly_time(String).
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @SuppressLint("SimpleDateFormat")
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    /**
     * Per-thread date-only formatter; friendly_time compares two dates by their output from it,
     * and toDate2 and toFromat2 use it.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @SuppressLint("SimpleDateFormat")
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * 获取版本号
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the package manager cannot find this package.
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }

        return versionCode;
    }

    /**
     * 获取版本名称
     */
    public static String getVersion(Context context) {
        // Stays an empty string when the package lookup fails.
        String versionCode = "";
        try {
            //获取软件版本名称，对应AndroidManifest.xml下android:versionName
            versionCode = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }

        return versionCode;
    }

    public static String getCurProcessName(Context context) {

        // This process id is matched against the running app processes, and that entry's name is
        // returned, or null when no entry matches.
        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static boolean isFastDoubleClick(long time) {
        long curTime = System.currentTimeMillis();
        // Gap since the previous call; the stored time is updated before the test, so it also
        // moves on calls that are reported as fast.
        long timeSpace = curTime - lastClickTime;
        lastClickTime = curTime;
        // With time 500, calls at 1000 ms and 1300 ms give a gap of 300 and return true; a gap of
        // 0, or one at or above the threshold, returns false.
        if (0 < timeSpace && timeSpace < time) {
            return true;
        }
        return false;

    }

    public static String friendly_time(String sdate) {
        // Parses with the yyyy-MM-dd HH:mm:ss pattern; a string that does not match yields null
        // and the label Unknown.
        Date time = toDate(sdate);

        if (time == null) {
            return "Unknown";
        }
        return friendly_time(time);
    }

    public static String friendly_time(Date time) {
        String ftime = "";
        if (time == null) {
            return "Unknown";
        }

        Calendar cal = Calendar.getInstance();

        // Whether both times fall on the same calendar day in the default time zone is decided by
        // comparing their yyyy-MM-dd strings.
        String curDate = dateFormater2.get().format(cal.getTime());
        String paramDate = dateFormater2.get().format(time);
        if (curDate.equals(paramDate)) {
            // Whole hours elapsed, truncated. For a time 30 seconds ago, hour is 0 and the minutes
            // round down to 0, which Math.max lifts to 1, giving 1分钟前; for 90 minutes ago, hour is
            // 1, giving 1小时前.
            int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);
            if (hour == 0)
                ftime = Math.max(
                        (cal.getTimeInMillis() - time.getTime()) / 60000, 1)
                        + "分钟前";
            else
                ftime = hour + "小时前";
            return ftime;
        }

        // Dividing epoch milliseconds by 86400000 gives day numbers counted in UTC, so days can be
        // 0 for times whose local dates differ; that case gets the same hour or minute label as
        // above.
        long lt = time.getTime() / 86400000;
        long ct = cal.getTimeInMillis() / 86400000;
        int days = (int) (ct - lt);
        if (days == 0) {
            int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);
            if (hour == 0)
                ftime = Math.max(
                        (cal.getTimeInMillis() - time.getTime()) / 60000, 1)
                        + "分钟前";
            else
                ftime = hour + "小时前";
        } else {
            // Any other day difference, past or future, is shown as the bare yyyy-MM-dd date.
            return dateFormater2.get().format(time);
        }
        return ftime;
    }

    public static Date toDate(String sdate) {
        Date date = null;
        // Returns null when the text does not match the pattern.
        try {
            date = dateFormater.get().parse(sdate);
        } catch (ParseException e) {

        }
        return date;
    }

    public static Date toDate2(String sdate) {
        Date date = null;
        try {
            date = dateFormater2.get().parse(sdate);
        } catch (ParseException e) {

        }
        return date;
    }

    public static String toFromat2(Date date) {
        return dateFormater2.get().format(date);
    }

    /**
     * 应用程序是否后台运行
     *
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the entry whose process name equals the package name is checked, and the first
            // such entry decides the result.
            if (appProcess.processName.equals(context.getPackageName())) {
                LogUtil.d(context.getPackageName(), "此appimportace ="
                        + appProcess.importance
                        + ",context.getClass().getName()="
                        + context.getClass().getName());
                // Any importance other than IMPORTANCE_FOREGROUND counts as background.
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    LogUtil.d(context.getPackageName(), "处于后台"
                            + appProcess.processName);
                    return true;
                } else {
                    LogUtil.d(context.getPackageName(), "处于前台"
                            + appProcess.processName);
                    return false;
                }
            }
        }
        // When no process entry matches, the app is treated as not in the background.
        return false;
    }

    /**
     * 根据科目名称返回对应的颜色
     */
    public static int getTypeColor(String subname) {
        int bg;
        // Checks run in order and the first substring hit wins, so a name containing both 数学 and
        // 物理 gets the math color; empty or null names get acharbg.
        if (TextUtils.isEmpty(subname)) {
            bg = R.color.acharbg;
        } else if (subname.contains("语文")) {
            bg = R.color.score_yw;
        } else if (subname.contains("数学")) {
            bg = R.color.score_sx;
        } else if (subname.contains("英语")) {
            bg = R.color.score_wy;
        } else if (subname.contains("思") || subname.contains("政")) {
            bg = R.color.score_zz;
        } else if (subname.contains("历史")) {
            bg = R.color.score_ls;
        } else if (subname.contains("地理")) {
            bg = R.color.score_dl;
        } else if (subname.contains("物理")) {
            bg = R.color.score_wl;
        } else if (subname.contains("化学")) {
            bg = R.color.score_hx;
        } else if (subname.contains("生物")) {
            bg = R.color.score_sw;
        } else if (subname.contains("信息") || subname.contains("计算机")) {
            bg = R.color.indigo;
        } else if (subname.contains("美术")) {
            bg = R.color.slategrey;
        } else if (subname.contains("音乐")) {
            bg = R.color.darkorange;
        } else if (subname.contains("体育")) {
            bg = R.color.dimgrey;
        } else if (subname.contains("总分")) {
            // Total, ranking and every unmatched name all share score_qt.
            bg = R.color.score_qt;
        } else if (subname.contains("排名")) {
            bg = R.color.score_qt;
        } else {
            bg = R.color.score_qt;
        }
        return bg;
    }

}
