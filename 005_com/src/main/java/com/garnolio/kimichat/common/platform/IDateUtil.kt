/*
 * Declares platform date helpers that work on millisecond timestamps and ISO 8601 strings, with
 * DateStyle carrying the pattern text used for formatting and parsing. Conversions back to a
 * timestamp return a nullable Long.
 */
package com.garnolio.kimichat.common.platform

interface IDateUtil {

    /**
     * 获取当前时间戳（毫秒）。
     *
     * @return 当前时间的毫秒时间戳。
     */
    fun getCurrentTimestamp(): Long

    enum class DateStyle(val format: String) {

        HH_MM("HH:mm"),
        HH_MM_SS("HH:mm:ss"),
        EEEE("EEEE"),

        /**
         * The pattern holds only a two-digit month and day, with no weekday field.
         */
        M_D_EEEE("MM/dd"),
        /**
         * Lowercase yyyy is calendar year in Java-style formatters, so dates near New Year show
         * their own year; uppercase YYYY would be week-based year.
         */
        YYYY_MM_DD("yyyy/M/d"),
        YYYY_MM_DD_V2("yyyy.MM.dd"),

        YYYY_MM_DD_CN("yyyy M d"),

        YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss"),

        @Suppress("SpellCheckingInspection")
        YYYYMMDD_HHMMSS("yyyyMMdd_HHmmss"),

        YYYY_MM_DD_HH_MM_SS_SSS("yyyy-MM-dd HH:mm:ss.SSS"),

        M_D_OR_MMM_D("M d or MMM d"),
    }


    fun convertISO8601ToDateString(dateString: String): String

    /**
     * A call that passes only the string resolves to the one-argument overload above, because
     * Kotlin prefers the candidate that needs no default value, so this default style never
     * applies to such calls.
     */
    fun convertISO8601ToDateString(dateString: String, style: DateStyle = DateStyle.YYYY_MM_DD): String

    fun convertISO8601ToDateString(timestamp: Long, style: DateStyle = DateStyle.YYYY_MM_DD): String

    fun currentDateISO8601String(): String

    fun convertISO8601ToDate(dateString: String): Long?

    fun convertDateTypeToDate(dateString: String, style: DateStyle): Long?

    fun todayISO8601DateString(style: DateStyle = DateStyle.YYYY_MM_DD_HH_MM_SS_SSS): String

    fun isDateThisYear(timestamp: Long): Boolean

    fun isDateThisMonth(timestamp: Long): Boolean

    fun isDateThisWeek(timestamp: Long): Boolean

    fun isDateInSeveralDays(timestamp: Long, days: Int): Boolean

    fun isDateToday(timestamp: Long): Boolean

    fun isDateYesterday(timestamp: Long): Boolean

    fun getYearAndMonth(timestamp: Long): Pair<Int, Int>
}
