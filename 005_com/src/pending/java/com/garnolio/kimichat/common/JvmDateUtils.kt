/*
 * Implements IDateUtil with kotlinx-datetime, converting ISO-8601 strings and epoch milliseconds
 * into local date-times in the system default time zone and formatting them by DateStyle. The
 * is-date checks compare a timestamp's local date with the current clock, and the style-free
 * convertISO8601ToDateString overload chains them through getDateStyle to pick a label. Chinese or
 * English output is decided at format time by I18NSwitch.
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
    /**
     * Keyed by DayOfWeek.ordinal, which is 0 for Monday; all seven ordinals are present, so the
     * lookup below never misses.
     */
    private val weekChineseMap = mapOf(
        0 to "星期一",
        1 to "星期二",
        2 to "星期三",
        3 to "星期四",
        4 to "星期五",
        5 to "星期六",
        6 to "星期日"
    )

    /**
     * Returns whole seconds since the epoch, not milliseconds like the other methods here.
     */
    override fun getCurrentTimestamp(): Long = Clock.System.now().epochSeconds

    /**
     * Parses the string twice: once for the local date-time to print and once for the epoch
     * milliseconds that getDateStyle compares with now. An unparseable string makes Instant.parse
     * throw.
     */
    override fun convertISO8601ToDateString(date: String): String =
        formatDate(Instant.parse(date).toLocalDateTime(TimeZone.currentSystemDefault()), Instant.parse(date).toEpochMilliseconds().getDateStyle() )

    override fun convertISO8601ToDateString(date: String, style: DateStyle): String =
        formatDate(Instant.parse(date).toLocalDateTime(TimeZone.currentSystemDefault()), style)

    override fun convertISO8601ToDateString(milliseconds: Long, style: DateStyle): String =
        formatDate(Instant.fromEpochMilliseconds(milliseconds).toLocalDateTime(TimeZone.currentSystemDefault()), style)

    /**
     * Instant.toString yields a UTC ISO-8601 string ending in Z, not local time.
     */
    override fun currentDateISO8601String(): String {
        return Clock.System.now().toString()
    }

    override fun convertISO8601ToDate(date: String): Long? {
        return Instant.parse(date).toEpochMilliseconds()
    }

    override fun getYearAndMonth(milliseconds: Long): Pair<Int, Int> {
        val dateTime = Instant.fromEpochMilliseconds(milliseconds).toLocalDateTime(TimeZone.currentSystemDefault())
        return Pair(dateTime.year, dateTime.monthNumber)
    }

    override fun convertDateTypeToDate(date: String, style: DateStyle): Long? {
        return Instant.parse(date).toEpochMilliseconds()
    }

    override fun isDateThisYear(milliseconds: Long): Boolean {
        val dateTime = Instant.fromEpochMilliseconds(milliseconds).toLocalDateTime(TimeZone.currentSystemDefault())
        val currentYear = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).year
        return dateTime.year == currentYear
    }

    override fun isDateThisMonth(milliseconds: Long): Boolean {
        val dateTime = Instant.fromEpochMilliseconds(milliseconds).toLocalDateTime(TimeZone.currentSystemDefault())
        val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        return dateTime.year == now.year && dateTime.month == now.month
    }

    /**
     * Weeks run Monday to Sunday: on a Wednesday (ordinal 2) the week starts two days back and
     * ends on the following Sunday.
     */
    override fun isDateThisWeek(milliseconds: Long): Boolean {
        val dateTime = Instant.fromEpochMilliseconds(milliseconds).toLocalDateTime(TimeZone.currentSystemDefault())
        val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        val startOfWeek = now.date.minus(now.dayOfWeek.ordinal.toLong(), DateTimeUnit.DAY)
        val endOfWeek = startOfWeek.plus(6, DateTimeUnit.DAY)
        return dateTime.date in startOfWeek..endOfWeek
    }

    /**
     * Checks only an upper bound on age: with daysDiff 3 the limit is 259,200,000 ms. A future
     * timestamp gives a negative difference and also passes.
     */
    override fun isDateInSeveralDays(milliseconds: Long, daysDiff: Int): Boolean {
        val millseTime = Clock.System.now().toEpochMilliseconds()
        val diffTime = millseTime - milliseconds
        val diffDays = daysDiff * 24 * 60 * 60 * 1000L
        return diffTime <= diffDays
    }

    override fun isDateToday(milliseconds: Long): Boolean {
        val dateTime = Instant.fromEpochMilliseconds(milliseconds).toLocalDateTime(TimeZone.currentSystemDefault())
        val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        // Compares local calendar fields, so a message from just before midnight is not today,
        // even when it is under 24 hours old.
        return dateTime.year == now.year && dateTime.month == now.month && dateTime.date.dayOfMonth == now.date.dayOfMonth
    }

    override fun isDateYesterday(milliseconds: Long): Boolean {
        val dateTime = Instant.fromEpochMilliseconds(milliseconds).toLocalDateTime(TimeZone.currentSystemDefault())
        val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())

        // 获取昨天的日期
        val yesterday = now.date.minus(1, DateTimeUnit.DAY)

        // Subtracting a day from the date handles month and year rollovers, so on the first of
        // January, yesterday is the last day of December in the previous year.
        return dateTime.year == yesterday.year && dateTime.month == yesterday.month && dateTime.date.dayOfMonth == yesterday.dayOfMonth
    }

    override fun todayISO8601DateString(style: DateStyle): String {
        return formatDate(Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()), style)
    }

    private fun formatDate(dateTime: LocalDateTime, style: DateStyle): String {
        return when (style) {
            // Uses the 24-hour clock with zero padding, so 9:05 pm prints as "21:05".
            DateStyle.HH_MM -> "${dateTime.hour.toString().padStart(2, '0')}:${dateTime.minute.toString().padStart(2, '0')}"
            DateStyle.HH_MM_SS -> "${dateTime.hour.toString().padStart(2, '0')}:${dateTime.minute.toString().padStart(2, '0')}:${dateTime.second.toString().padStart(2, '0')}"
            DateStyle.EEEE -> getWeekChineseName(dateTime.dayOfWeek)
            // Prints only the zero-padded month and day, e.g. month 3, day 7 as "03/07".
            DateStyle.M_D_EEEE -> "${dateTime.month.number.pad()}/${dateTime.dayOfMonth.pad()}"
            DateStyle.YYYY_MM_DD -> "${dateTime.year}/${dateTime.month.number.pad()}/${dateTime.dayOfMonth.pad()}日"
            DateStyle.YYYY_MM_DD_V2 -> "${dateTime.year}.${dateTime.monthNumber.pad()}.${dateTime.dayOfMonth.pad()}"
            DateStyle.YYYY_MM_DD_HH_MM_SS -> "${dateTime.year}-${dateTime.monthNumber.pad()}-${dateTime.dayOfMonth.pad()} ${dateTime.hour.pad()}:${dateTime.minute.pad()}:${dateTime.second.pad()}"
            // The fraction is the millisecond part padded to three digits, so 5 ms prints as
            // ".005" and 0 as ".000".
            DateStyle.YYYY_MM_DD_HH_MM_SS_SSS -> "${dateTime.year}-${dateTime.monthNumber.pad()}-${dateTime.dayOfMonth.pad()} ${dateTime.hour.pad()}:${dateTime.minute.pad()}:${dateTime.second.pad()}.${(dateTime.nanosecond / 1_000_000).toString().padStart(3, '0')}"
            // Month and day are unpadded here, so month 3, day 7 gives "3 月 7 日" after the year.
            DateStyle.YYYY_MM_DD_CN -> "${dateTime.year} 年 ${dateTime.monthNumber} 月 ${dateTime.dayOfMonth} 日"
            DateStyle.YYYYMMDD_HHMMSS -> "${dateTime.year}${dateTime.monthNumber.pad()}${dateTime.dayOfMonth.pad()}_${dateTime.hour.pad()}${dateTime.minute.pad()}${dateTime.second.pad()}"
            // English output takes the first three letters of the Month enum name, so MARCH with
            // day 7 becomes "Mar 7".
            DateStyle.M_D_OR_MMM_D -> {
                if (I18NSwitch.isChinese()) {
                    "${dateTime.monthNumber}月 ${dateTime.dayOfMonth}日"
                } else {
                    "${dateTime.month.name.take(3).lowercase().capitalize()} ${dateTime.dayOfMonth}"
                }
            }
        }
    }

    /**
     * Outside Chinese, the raw enum name is returned in all capitals, such as "MONDAY".
     */
    private fun getWeekChineseName(dayOfWeek: DayOfWeek): String {
        return if(I18NSwitch.isChinese()){
            weekChineseMap[dayOfWeek.ordinal] ?: ""
        }else dayOfWeek.name
    }

    /**
     * Pads to at least two digits; longer numbers such as a four-digit year pass through
     * unchanged.
     */
    private fun Int.pad(): String = toString().padStart(2, '0')

    /**
     * 根据消息时间戳，判断日期分组样式
     */
    private fun Long.getDateStyle(): DateStyle {
        // Order matters: today wins over this week, and this week over this month. Anything
        // outside the current month, whether this year or earlier, gets YYYY_MM_DD.
        return if(isDateToday(this)){
            DateStyle.HH_MM
        }else if(isDateThisWeek(this)){
            DateStyle.EEEE
        }else if(isDateThisMonth(this)){
            DateStyle.M_D_EEEE
        }else if (isDateThisYear(this)){
            DateStyle.YYYY_MM_DD
        }else{
            DateStyle.YYYY_MM_DD
        }
    }

}
