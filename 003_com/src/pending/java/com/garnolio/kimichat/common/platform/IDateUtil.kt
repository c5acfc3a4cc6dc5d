package com.garnolio.kimichat.common.platform

interface IDateUtil {

    enum class DateStyle(val format: String) {
        HH_MM("HH:mm"),      // 例如 12:21
        HH_MM_SS("HH:mm:ss"),
        EEEE("EEEE"),        // 例如 星期二
        /**
         * Despite the name, this style prints only month and day, not the weekday.
         */
        M_D_EEEE("MM/dd"), // 例如 04/03
        /**
         * Lowercase yyyy is the calendar year; uppercase YYYY would be the week-based year and
         * could differ near New Year.
         */
        YYYY_MM_DD("yyyy/M/d"), // 例如 1997/3/6
        YYYY_MM_DD_V2("yyyy.MM.dd"), // 例如 1997.03.06
        YYYY_MM_DD_CN("yyyy M d"),  // 例如 1997 3 6
        YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss"), // 完整日期时间
        YYYYMMDD_HHMMSS("yyyyMMdd_HHmmss"),         // 用于文件名等场景
        YYYY_MM_DD_HH_MM_SS_SSS("yyyy-MM-dd HH:mm:ss.SSS");    // 精确到毫秒
    }

    // 获取指定字符串类型时间 或 将指定 UTC 时间转换为强格式
    fun getCurrentTimestamp(): Long
    fun convertISO8601ToDateString(date: String): String
    /**
     * Only the style parameter has a default, so a call with just the string argument matches the
     * one-argument overload.
     */
    fun convertISO8601ToDateString(date: String, style: DateStyle = DateStyle.YYYY_MM_DD): String
    fun convertISO8601ToDateString(date: Long, style: DateStyle = DateStyle.YYYY_MM_DD): String
    fun currentDateISO8601String(): String
    fun convertISO8601ToDate(date: String): Long?
    fun getYearAndMonth(date: Long): Pair<Int, Int>
    fun convertDateTypeToDate(date: String, style: DateStyle): Long?

    // 判读指定 UTC 时间是否在当前指定时间标尺内
    fun isDateThisYear(date: Long): Boolean
    fun isDateThisMonth(date: Long): Boolean
    fun isDateThisWeek(date: Long): Boolean
    /**
     * days gives the width of the window, checked against the current time.
     */
    fun isDateInSeveralDays(date: Long, days: Int): Boolean
    fun isDateToday(date: Long): Boolean
    fun isDateYesterday(date: Long): Boolean

    // 获取当前指定风格的日期字符串
    fun todayISO8601DateString(style: DateStyle = DateStyle.YYYY_MM_DD_HH_MM_SS_SSS): String

}
