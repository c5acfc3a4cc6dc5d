/*
 * Implements IDateUtil with kotlinx-datetime. It turns epoch milliseconds and ISO 8601 strings
 * into local date-times in the system time zone and formats them into fixed styles. It also
 * answers whether a moment falls today, yesterday, this week, this month or this year. Every
 * string result goes through the private formatDate, which switches on DateStyle, pads fields with
 * pad, and uses the current Compose locale to choose Chinese or English wording. The one-argument
 * convertISO8601ToDateString picks its style through getDateStyle, which chains the isDate*
 * checks, so recent times show as a clock time and older ones as a calendar date.
 */
package com.garnolio.kimichat.common.utils

import androidx.compose.ui.text.intl.Locale
import com.garnolio.kimichat.common.platform.IDateUtil
import com.garnolio.kimichat.common.platform.IDateUtil.DateStyle
import com.garnolio.kimichat.common.platform.IDateUtil.DateStyle.EEEE
import com.garnolio.kimichat.common.platform.IDateUtil.DateStyle.HH_MM
import com.garnolio.kimichat.common.platform.IDateUtil.DateStyle.HH_MM_SS
import com.garnolio.kimichat.common.platform.IDateUtil.DateStyle.M_D_EEEE
import com.garnolio.kimichat.common.platform.IDateUtil.DateStyle.YYYY_MM_DD
import com.garnolio.kimichat.common.platform.IDateUtil.DateStyle.YYYY_MM_DD_HH_MM_SS
import com.garnolio.kimichat.common.platform.IDateUtil.DateStyle.YYYY_MM_DD_HH_MM_SS_SSS
import com.garnolio.kimichat.common.platform.IDateUtil.DateStyle.YYYY_MM_DD_V2
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.number
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

/**
 * Holds no mutable state; the clock and the system time zone are read again inside each call that
 * uses them, so the same input can give different answers at different times or on differently
 * configured devices.
 */
object CommonDateUtils: IDateUtil {

    /** The current time in epoch seconds. */
    override fun getCurrentTimestamp(): Long = Clock.System.now().epochSeconds

    /** True when [timestamp] (milliseconds) lies at most [days] x 24 hours in the past. */
    override fun isDateInSeveralDays(timestamp: Long, days: Int): Boolean =
        Clock.System.now().toEpochMilliseconds() - timestamp <= days * 24 * 60 * 60 * 1000L

    /** Year and month (1-12) of [timestamp] (milliseconds) in the system time zone. */
    override fun getYearAndMonth(timestamp: Long): Pair<Int, Int> {
        val dateTime = Instant.fromEpochMilliseconds(timestamp).toLocalDateTime(TimeZone.currentSystemDefault())
        return dateTime.year to dateTime.monthNumber
    }

    /**
     * Keyed by DayOfWeek ordinal, where Monday is 0 and Sunday 6; weekChineseName looks entries up
     * by the same ordinal.
     */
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
     * 将ISO8601日期格式字符串转为日期字符串
     * @param dateString ISO8601日期时间字符串
     * @return 记录的时间
     *
     */
    override fun convertISO8601ToDateString(dateString: String): String {
        // The string is parsed twice: once into a local date-time for formatting, and once into
        // epoch milliseconds so getDateStyle can choose a style by recency. A string that is not a
        // valid ISO 8601 instant makes Instant.parse throw.
        return formatDate( Instant.parse(dateString).
        toLocalDateTime(TimeZone.currentSystemDefault()),getDateStyle(Instant.parse(dateString).
        toEpochMilliseconds()))
    }

    /**
     * 将ISO8601日期格式字符串转为指定日期格式字符串
     * @param dateString ISO8601日期时间字符串
     * @param style 返回日期样式
     * @return 记录的时间
     */
    override fun convertISO8601ToDateString(dateString: String,style: DateStyle): String {
        // The caller fixes the style, so no recency check runs here.
        return formatDate( Instant.parse(dateString).
        toLocalDateTime(TimeZone.currentSystemDefault()),style=style)
    }

    /**
     * 将毫秒值转为指定日期格式字符串
     * @param millis 毫秒值
     * @param style 返回日期样式
     * @return 记录的时间
     */
    override fun convertISO8601ToDateString(millis: Long, style: DateStyle): String {
        // millis is read as UTC epoch milliseconds and shown in the system zone; it shares
        // formatDate with the string overloads.
        return formatDate(Instant.fromEpochMilliseconds(millis).
        toLocalDateTime(TimeZone.currentSystemDefault()),style)
    }

    override fun currentDateISO8601String(): String {
        // Instant.toString gives ISO 8601 in UTC with a trailing Z, so the output ignores the
        // system time zone.
        return Clock.System.now().toString()
    }

    override fun convertISO8601ToDate(dateString: String): Long? {
       // Never returns null; malformed input throws from Instant.parse instead.
       return Instant.parse(dateString).toEpochMilliseconds()
    }

    override fun convertDateTypeToDate(dateString: String, style: DateStyle): Long? {
        // Parses exactly as convertISO8601ToDate does, to epoch milliseconds.
        return Instant.parse(dateString).toEpochMilliseconds()
    }

    override fun isDateThisYear(millis: Long): Boolean {
       val date=Instant.fromEpochMilliseconds(millis).
       toLocalDateTime(TimeZone.currentSystemDefault())
        val current=Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        // Both sides are converted in the system zone, so a moment near New Year can count for
        // different years on devices in different zones.
        return date.year==current.year
    }

    override fun isDateThisMonth(millis: Long): Boolean {
        val date=Instant.fromEpochMilliseconds(millis)
            .toLocalDateTime(TimeZone.currentSystemDefault())
        val current=Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        // Month alone is not enough; the year must also match, so the same month last year gives
        // false.
        return date.year==current.year&&date.month==current.month
    }

    override fun isDateThisWeek(millis: Long): Boolean {
        val date=Instant.fromEpochMilliseconds(millis)
            .toLocalDateTime(TimeZone.currentSystemDefault())
        val current=Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        // 本周从周一开始，到周日结束
        val weakNumber=current.dayOfWeek.ordinal
        // ordinal counts Monday as 0, so on a Thursday (3) the start is three days back, on
        // Monday, and the end is six days after that, on Sunday. Only dates are compared, so the
        // time of day is ignored.
        val weakStart=current.date.minus(weakNumber,DateTimeUnit.DAY)
        val weakEnd=weakStart.plus(6,DateTimeUnit.DAY)
        return date.date>=weakStart&&date.date <=weakEnd
    }

    override fun isDateToday(millis: Long): Boolean {
        val date=Instant.fromEpochMilliseconds(millis)
            .toLocalDateTime(TimeZone.currentSystemDefault())
        val current=Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        // Compares calendar fields rather than elapsed time, so a moment one minute before local
        // midnight is not today once the day has turned.
        return date.year==current.year&&date.month==current.month&&
                date.dayOfMonth==current.dayOfMonth
    }

    override fun isDateYesterday(millis: Long): Boolean {
        val date=Instant.fromEpochMilliseconds(millis)
            .toLocalDateTime(TimeZone.currentSystemDefault())
        // LocalDate.minus crosses month and year borders, so on the first of a month this is the
        // last day of the previous month.
        val current=Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
            .date
            .minus(1,DateTimeUnit.DAY)
        return date.year==current.year&&date.month==current.month&&
                date.dayOfMonth==current.dayOfMonth
    }

    override fun todayISO8601DateString(style: DateStyle): String {
        val date=Clock.System.now().
        toLocalDateTime(TimeZone.currentSystemDefault())
        // Uses the current instant in the system zone; the output shape depends only on style.
        return formatDate(date,style)
    }

    /**
     * 将 LocalDateTime 格式化为指定格式的字符串
     * @param dateTime 要格式化的 LocalDateTime
     * @param style 日期格式样式（枚举）
     * @return 格式化后的字符串
     */
    private fun formatDate(dateTime: LocalDateTime, style: DateStyle): String {
        // The when has no else branch, so every DateStyle constant needs a case here.
        return when (style) {
            EEEE -> weekChineseName(dateTime.dayOfWeek)
            // Month 3, day 7 gives "03/07".
            M_D_EEEE -> "${dateTime.month.number.pad()}/${dateTime.dayOfMonth.pad()}"
           YYYY_MM_DD->"${dateTime.year}"+ "/" + "${dateTime.month.number.pad()}/${dateTime.dayOfMonth.pad()}"
            HH_MM_SS->"${dateTime.hour.pad()}:${dateTime.minute.pad()}:${dateTime.second.pad()}"
            HH_MM->"${dateTime.hour.pad()}:${dateTime.minute.pad()}"
            YYYY_MM_DD_V2->"${dateTime.year}"+"."+"${dateTime.monthNumber.pad()}"+"."+
                    "${dateTime.dayOfMonth.pad()}"
            YYYY_MM_DD_HH_MM_SS->"${dateTime.year}"+"-"+ "${dateTime.monthNumber.pad()}"+"-"+
                    "${dateTime.dayOfMonth.pad()}"+" "+
                    "${dateTime.hour.pad()}"+":"+"${dateTime.minute.pad()}"+":"+
                    "${dateTime.second.pad()}"
            // Milliseconds come from the nanoseconds: 45_000_000 / 1_000_000 = 45, padded to
            // "045".
            YYYY_MM_DD_HH_MM_SS_SSS->"${dateTime.year}"+"-"+ "${dateTime.monthNumber.pad()}"+"-"+
                    "${dateTime.dayOfMonth.pad()}"+" "+ "${dateTime.hour.pad()}"+":"+
                    "${dateTime.minute.pad()}"+":"+ "${dateTime.second.pad()}"+"."+
                    (dateTime.nanosecond / 1_000_000).toString().padStart(3, '0')
            // Month and day are not padded in either language, unlike the other numeric styles.
            DateStyle.YYYY_MM_DD_CN -> if (Locale.current.language == "zh") {
                "${dateTime.year} 年 ${dateTime.monthNumber} 月 ${dateTime.dayOfMonth} 日"
            } else {
                "${dateTime.year} / ${dateTime.monthNumber} / ${dateTime.dayOfMonth}"
            }
            // Gives a compact form with no separators except one underscore, e.g. month 3, day 7,
            // 9:05:02 yields year then "0307_090502".
            DateStyle.YYYYMMDD_HHMMSS -> "${dateTime.year}${dateTime.monthNumber.pad()}${dateTime.dayOfMonth.pad()}_" +
                    "${dateTime.hour.pad()}${dateTime.minute.pad()}${dateTime.second.pad()}"
            DateStyle.M_D_OR_MMM_D -> if (Locale.current.language == "zh") {
                "${dateTime.monthNumber}月 ${dateTime.dayOfMonth}日"
            } else {
                // English month abbreviation from the enum name, e.g. SEPTEMBER -> "Sep".
                "${dateTime.month.name.take(3).lowercase().replaceFirstChar { it.titlecase() }} ${dateTime.dayOfMonth}"
            }

        }
    }
    private fun weekChineseName(dayOfWeek: DayOfWeek): String {
        // The map covers all seven days, so the empty fallback is not reached for any DayOfWeek;
        // other locales get the upper-case enum name, such as MONDAY.
        return if (Locale.current.language=="zh"){
            weekChineseMap.get(dayOfWeek.ordinal)?:""
        }else{
            dayOfWeek.name
        }
    }
    // 辅助函数：补零
    private fun Int.pad(): String {
        // Pads to at least two digits: 7 becomes "07", and 12 is unchanged. Longer values such as
        // years are never cut short.
        return this.toString().padStart(2, '0')
    }

    private fun getDateStyle(millis: Long): DateStyle {
        // The checks go from narrowest to widest, so today wins over this week. A day earlier this
        // week but in the previous month still shows as a weekday name, because the week check
        // runs before the month check.
        return when{
            isDateToday(millis) -> HH_MM
            isDateThisWeek(millis) -> EEEE
            isDateThisMonth(millis) -> M_D_EEEE
            isDateThisYear(millis)-> YYYY_MM_DD
            else ->YYYY_MM_DD
        }
    }
}
