/*
 * Converts ISO 8601 strings and epoch-millisecond timestamps into display text in the system
 * default time zone, and answers calendar questions such as today, yesterday, this week, this
 * month or this year about a timestamp. Each conversion parses to a kotlin.time Instant, turns it
 * into a LocalDateTime with TimeZone.currentSystemDefault(), and hands it to formatDate, which
 * picks a pattern from the DateStyle and from I18NSwitch.isChinese(). The style-less string
 * conversion chooses its DateStyle through getDateStyle, which reuses the calendar predicates. The
 * object keeps no mutable state, so each call reads the clock and the time zone afresh.
 */
package com.garnolio.kimichat.common

import com.garnolio.kimichat.common.platform.IDateUtil
import com.garnolio.kimichat.common.platform.IDateUtil.DateStyle
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.number
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

object JvmDateUtils : IDateUtil {
    // 中文星期映射表，键为 DayOfWeek 的序号（周一为 0）
    private val weekChineseMap = mapOf(
        DayOfWeek.MONDAY.ordinal to "星期一",
        DayOfWeek.TUESDAY.ordinal to "星期二",
        DayOfWeek.WEDNESDAY.ordinal to "星期三",
        DayOfWeek.THURSDAY.ordinal to "星期四",
        DayOfWeek.FRIDAY.ordinal to "星期五",
        DayOfWeek.SATURDAY.ordinal to "星期六",
        DayOfWeek.SUNDAY.ordinal to "星期日"
    )

    /**
     * The other methods here take and return milliseconds, so this value needs multiplying by 1000
     * before it is passed to them.
     */
    override fun getCurrentTimestamp(): Long {
        // 返回秒级时间戳
        return Clock.System.now().epochSeconds
    }

    /**
     * The same text is parsed twice, once to build the local date-time and once to get the
     * milliseconds that getDateStyle classifies. Instant.parse throws on text that is not an ISO
     * 8601 instant.
     */
    override fun convertISO8601ToDateString(dateString: String): String {
        return formatDate(
            Instant.parse(dateString).toLocalDateTime(TimeZone.currentSystemDefault()),
            getDateStyle(Instant.parse(dateString).toEpochMilliseconds())
        )
    }

    override fun convertISO8601ToDateString(dateString: String, style: DateStyle): String {
        return formatDate(Instant.parse(dateString).toLocalDateTime(TimeZone.currentSystemDefault()), style)
    }

    /**
     * The timestamp is read as epoch milliseconds.
     */
    override fun convertISO8601ToDateString(timestamp: Long, style: DateStyle): String {
        return formatDate(
            Instant.fromEpochMilliseconds(timestamp)
                .toLocalDateTime(TimeZone.currentSystemDefault()), style
        )
    }

    /**
     * Instant.toString yields an ISO 8601 instant in UTC with a trailing Z.
     */
    override fun currentDateISO8601String(): String {
        return Clock.System.now().toString()
    }

    /**
     * Instant.parse throws on unparseable input, so bad text surfaces as an exception, not as
     * null.
     */
    override fun convertISO8601ToDate(dateString: String): Long? {
        return Instant.parse(dateString).toEpochMilliseconds()
    }

    /**
     * Month.number runs from 1 to 12; for example, 0L in a UTC+8 zone gives (1970, 1).
     */
    override fun getYearAndMonth(timestamp: Long): Pair<Int, Int> {
        val dt = Instant.fromEpochMilliseconds(timestamp)
            .toLocalDateTime(TimeZone.currentSystemDefault())
        return dt.year to dt.month.number
    }

    override fun convertDateTypeToDate(dateString: String, style: DateStyle): Long? {
        // style 未被使用，始终按 ISO 8601 解析
        return Instant.parse(dateString).toEpochMilliseconds()
    }

    /**
     * Years are compared in the local zone, so 2023-12-31T23:30Z counts as 2024 on a UTC+8 device.
     */
    override fun isDateThisYear(timestamp: Long): Boolean {
        val date =
            Instant.fromEpochMilliseconds(timestamp).toLocalDateTime(TimeZone.currentSystemDefault())
        val currentDate = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        return date.year == currentDate.year
    }

    override fun isDateThisMonth(timestamp: Long): Boolean {
        val date =
            Instant.fromEpochMilliseconds(timestamp).toLocalDateTime(TimeZone.currentSystemDefault())
        val currentDate = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        return date.year == currentDate.year && date.month == currentDate.month
    }

    /**
     * The week runs Monday to Sunday because DayOfWeek.MONDAY has ordinal 0. On Wednesday
     * 2024-05-15 (ordinal 2) the range is 2024-05-13 to 2024-05-19, so later days of this week
     * also match.
     */
    override fun isDateThisWeek(timestamp: Long): Boolean {
        val date =
            Instant.fromEpochMilliseconds(timestamp).toLocalDateTime(TimeZone.currentSystemDefault())
        val currentDate = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        // 计算本周一的日期
        val currentWeekMonday = currentDate.date.minus(
            (currentDate.dayOfWeek.ordinal).toLong(),
            DateTimeUnit.DAY
        )
        // 计算本周日的日期（周一 + 6天）
        val currentWeekSunday = currentWeekMonday.plus(6, DateTimeUnit.DAY)
        return (currentWeekMonday..currentWeekSunday).contains(date.date)
    }

    /**
     * For days = 3 the limit is 259,200,000 ms. A timestamp in the future gives a negative
     * difference and so passes.
     */
    override fun isDateInSeveralDays(timestamp: Long, days: Int): Boolean {
        return Clock.System.now().toEpochMilliseconds() - timestamp <= days * 24 * 60 * 60 * 1000L
    }

    /**
     * Comparing year, month and day in the local zone means 00:00 and 23:59 of the same local date
     * both match.
     */
    override fun isDateToday(timestamp: Long): Boolean {
        val date =
            Instant.fromEpochMilliseconds(timestamp).toLocalDateTime(TimeZone.currentSystemDefault())
        val currentDate = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        return date.year == currentDate.year && date.month == currentDate.month && date.day == currentDate.day
    }

    /**
     * Subtracting a DAY on the LocalDate crosses month and year boundaries, so on 2024-03-01
     * yesterday is 2024-02-29.
     */
    override fun isDateYesterday(timestamp: Long): Boolean {
        val date =
            Instant.fromEpochMilliseconds(timestamp).toLocalDateTime(TimeZone.currentSystemDefault())
        val yesterday = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
            .minus(1, DateTimeUnit.DAY)
        return date.year == yesterday.year && date.month == yesterday.month && date.day == yesterday.day
    }

    override fun todayISO8601DateString(style: DateStyle): String {
        return formatDate(
            Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()),
            style
        )
    }

    /**
     * The language flag is read once per call, so one formatted string never mixes languages.
     */
    private fun formatDate(dateTime: LocalDateTime, style: DateStyle): String {
        val isCH = I18NSwitch.isChinese()

        return when (style) {
            DateStyle.HH_MM -> {
                "${dateTime.hour.toString().padStart(2, '0')}:${
                    dateTime.minute.toString().padStart(2, '0')
                }"
            }

            DateStyle.HH_MM_SS -> {
                "${dateTime.hour.toString().padStart(2, '0')}:${
                    dateTime.minute.toString().padStart(2, '0')
                }:${
                    dateTime.second.toString().padStart(2, '0')
                }"
            }

            DateStyle.EEEE -> {
                formatWeekDay(dateTime.dayOfWeek, isCH)
            }

            DateStyle.M_D_EEEE -> {
                if (isCH) "${dateTime.month.number.pad()}/${dateTime.day.pad()}"
                else "${dateTime.month.number.pad()}/${dateTime.day.pad()}"
            }

            // The English branch takes the first three letters of the enum name, so JANUARY 5
            // becomes "Jan 5"; the Chinese branch leaves the numbers unpadded, as in "1月 5日".
            DateStyle.M_D_OR_MMM_D -> {
                if (isCH) {
                    "${dateTime.month.number}月 ${dateTime.day}日"
                } else {
                    val monthName = dateTime.month.name.take(3).lowercase()
                        .replaceFirstChar { it.titlecase() }
                    "$monthName ${dateTime.day}"
                }
            }

            DateStyle.YYYY_MM_DD -> {
                if (isCH) {
                    "${dateTime.year}/${dateTime.month.number.pad()}/${dateTime.day.pad()}日"
                } else {
                    "${dateTime.year}/${dateTime.month.number.pad()}/${dateTime.day.pad()}"
                }
            }

            DateStyle.YYYY_MM_DD_V2 -> {
                if (isCH) {
                    "${dateTime.year}.${dateTime.month.number.pad()}.${dateTime.day.pad()}"
                } else {
                    "${dateTime.year}.${dateTime.month.number.pad()}.${dateTime.day.pad()}"
                }
            }

            DateStyle.YYYY_MM_DD_HH_MM_SS -> {
                if (isCH) {
                    "${dateTime.year}-${dateTime.month.number.pad()}-${dateTime.day.pad()} " +
                            "${dateTime.hour.pad()}:${dateTime.minute.pad()}:${dateTime.second.pad()}"
                } else {
                    "${dateTime.year}-${dateTime.month.number.pad()}-${dateTime.day.pad()} " +
                            "${dateTime.hour.pad()}:${dateTime.minute.pad()}:${dateTime.second.pad()}"
                }
            }

            // Milliseconds are taken from nanosecond and padded to three digits, so 5 ms shows as
            // "005" and 0 shows as "000".
            DateStyle.YYYY_MM_DD_HH_MM_SS_SSS -> {
                // Dividing nanoseconds by 1,000,000 truncates, so 5,999,999 ns shows as "005".
                if (isCH) {
                    "${dateTime.year}-${dateTime.month.number.pad()}-${dateTime.day.pad()} " +
                            "${dateTime.hour.pad()}:${dateTime.minute.pad()}:${dateTime.second.pad()}.${(dateTime.nanosecond / 1_000_000).toString().padStart(3, '0')}"
                } else {
                    "${dateTime.year}-${dateTime.month.number.pad()}-${dateTime.day.pad()} " +
                            "${dateTime.hour.pad()}:${dateTime.minute.pad()}:${dateTime.second.pad()}.${(dateTime.nanosecond / 1_000_000).toString().padStart(3, '0')}"
                }
            }

            // Numbers are not padded here, giving for example "2024 年 5 月 7 日" or "2024 / 5 / 7".
            DateStyle.YYYY_MM_DD_CN -> {
                if (isCH) "${dateTime.year} 年 ${dateTime.month.number} 月 ${dateTime.day} 日"
                else "${dateTime.year} / ${dateTime.month.number} / ${dateTime.day}"
            }

            // Every field is zero-padded, so 2024-05-07 09:30:05 becomes "20240507_093005".
            DateStyle.YYYYMMDD_HHMMSS -> {
                "${dateTime.year}${dateTime.month.number.pad()}${dateTime.day.pad()}_" +
                        "${dateTime.hour.pad()}${dateTime.minute.pad()}${dateTime.second.pad()}"
            }

        }
    }

    /**
     * The English name comes from the enum, so MONDAY becomes "Monday"; the Chinese name is looked
     * up by the same ordinal that keys weekChineseMap.
     */
    private fun formatWeekDay(dayOfWeek: DayOfWeek, isChinese: Boolean): String {
        return if (isChinese) {
            weekChineseMap[dayOfWeek.ordinal] ?: ""
        } else {
            dayOfWeek.name.lowercase().replaceFirstChar { it.titlecase() }
        }
    }

    /**
     * Pads to at least two digits, so 7 gives "07" while 12 and 2024 stay unchanged.
     */
    private fun Int.pad(): String = toString().padStart(2, '0')

    /**
     * The checks run from the narrowest span to the widest and the first match wins. Today must be
     * tested before this week because today always lies inside the current week. This week comes
     * before this month because a week can start in the previous month.
     */
    private fun getDateStyle(timestamp: Long): DateStyle {
        if (isDateToday(timestamp)) return DateStyle.HH_MM
        if (isDateThisWeek(timestamp)) return DateStyle.EEEE
        if (isDateThisMonth(timestamp)) return DateStyle.M_D_EEEE
        if (isDateThisYear(timestamp)) return DateStyle.YYYY_MM_DD
        return DateStyle.YYYY_MM_DD
    }
}
