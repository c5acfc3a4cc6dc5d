/*
 * Declares the platform date contract. It formats ISO 8601 strings or timestamps into a DateStyle
 * pattern, parses strings back into nullable Long timestamps, and tells whether a timestamp falls
 * today, yesterday, or in the current week, month or year. DateStyle holds the pattern strings
 * that both formatting and parsing use.
 */
package com.garnolio.kimichat.common.platform

interface IDateUtil {
    enum class DateStyle(val format: String) {
        HH_MM("HH:mm"),
        HH_MM_SS("HH:mm:ss"),
        EEEE("EEEE"),
        M_D_EEEE("MM/dd"),
        YYYY_MM_DD("yyyy/M/d日"),
        YYYY_MM_DD_V2("yyyy.MM.dd"),
        YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss"),
        YYYY_MM_DD_HH_MM_SS_SSS("yyyy-MM-dd HH:mm:ss.SSS"),
    }
    /**
     * A one-argument String call resolves here, not to the defaulted overload below, because
     * Kotlin prefers the candidate that needs no default arguments.
     */
    fun convertISO8601ToDateString(dateString: String): String

    fun convertISO8601ToDateString(
        dateString: String,
        format: DateStyle = DateStyle.YYYY_MM_DD
    ): String

    fun convertISO8601ToDateString(
        timestamp: Long,
        format: DateStyle = DateStyle.YYYY_MM_DD
    ): String

    fun currentDateISO8601String(): String

    fun convertISO8601ToDate(dateString: String): Long?

    fun convertDateTypeToDate(dateString: String, format: DateStyle): Long?

    fun isDateThisYear(timestamp: Long): Boolean

    fun isDateThisMonth(timestamp: Long): Boolean

    fun isDateThisWeek(timestamp: Long): Boolean

    fun isDateToday(timestamp: Long): Boolean

    fun isDateYesterday(timestamp: Long): Boolean

    val currentTimestamp: Long

    /**
     * By default the pattern includes milliseconds.
     */
    fun todayISO8601DateString(format: DateStyle = DateStyle.YYYY_MM_DD_HH_MM_SS_SSS): String
}
