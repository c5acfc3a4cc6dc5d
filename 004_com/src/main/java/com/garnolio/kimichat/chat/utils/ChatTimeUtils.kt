/*
 * Turns a millisecond timestamp into a chat time label and computes when that label should next be
 * redrawn. formatTimestampToTimeAgo checks buckets from finest to coarsest: under a minute, under
 * an hour, today, yesterday, this week, then a full date. The full date's layout depends on the
 * I18NSwitch Chinese check. calculateNextRefreshDelay uses the same minute and hour steps, giving
 * the wait until the next step counted from the creation time.
 */
package com.garnolio.kimichat.chat.utils

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.dateUtil
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.platform.IDateUtil
import com.garnolio.kimichat.common.toIntOrNullEfficient
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.just
import kimi.shared.generated.resources.minutes_ago
import kimi.shared.generated.resources.yesterday
import kotlin.math.max

object ChatTimeUtils {

    fun formatTimestampToTimeAgo(timestamp: Long): String {
        // Zero or negative timestamps give an empty string instead of a label.
        if (timestamp <= 0) {
            return ""
        }
        val isChinese = I18NSwitch.isChinese()
        val now = currentTimeMillis()
        val diff = now - timestamp
        val seconds = diff / 1000
        // A future timestamp makes diff negative and also lands here, so it shows the just-now
        // string.
        if (seconds < 60) {
            return getStringResource(Res.string.just)
        }
        if (seconds < 3600) {
            val minutes = seconds / 60
            return getStringResource(Res.string.minutes_ago, minutes)
        }
        // Past one hour the HH_MM time is built once and reused by every later branch.
        val timeStr = dateUtil.convertISO8601ToDateString(timestamp, IDateUtil.DateStyle.HH_MM)
        if (dateUtil.isDateToday(timestamp)) return timeStr
        if (dateUtil.isDateYesterday(timestamp)) return getStringResource(Res.string.yesterday, timeStr)
        if (dateUtil.isDateThisWeek(timestamp)) {
            val dayName = dateUtil.convertISO8601ToDateString(timestamp, IDateUtil.DateStyle.EEEE)
            val capitalizedDayName = dayName.replaceFirstChar { it.uppercase() }
            return "$capitalizedDayName $timeStr"
        }
        if (isChinese) {
            val dateStr = dateUtil.convertISO8601ToDateString(
                timestamp,
                if (dateUtil.isDateThisYear(timestamp)) IDateUtil.DateStyle.M_D_OR_MMM_D
                else IDateUtil.DateStyle.YYYY_MM_DD_CN
            )
            return "$dateStr $timeStr"
        }
        val (year, month) = dateUtil.getYearAndMonth(timestamp)
        val day = getDayOfMonth(timestamp)
        val twoDigitYear= year.toString().takeLast(2)
        return "$day/$month/$twoDigitYear $timeStr"
    }

    private fun getDayOfMonth(timestamp: Long): Int {
        val dateStr = dateUtil.convertISO8601ToDateString(timestamp, IDateUtil.DateStyle.M_D_EEEE)
        // Takes the text after the first slash as the day; if that text does not parse, day 1 is
        // used.
        val dayStr = dateStr.substringAfter("/")
        return dayStr.toIntOrNullEfficient() ?: 1
    }

    fun calculateNextRefreshDelay(createdAtMillis: Long, nowMillis: Long): Long {
        val diff = max(0L, nowMillis - createdAtMillis)
        val minuteMs = 60_000L
        val hourMs = 3_600_000L
        return when {
            // Example: 20 s after creation this returns 40,000 ms, reaching the one-minute mark;
            // the 1000 ms floor applies when that mark is under a second away.
            diff < minuteMs -> max(1000L, minuteMs - diff)
            diff < hourMs -> {
                val nextTriggerMs = createdAtMillis + (diff / minuteMs + 1) * minuteMs
                max(1000L, nextTriggerMs - nowMillis)
            }

            else -> {
                // Example: a diff of 2.5 h puts the next trigger at creation plus 3 h, so this
                // returns 30 minutes; the wait is never below 60 s.
                val nextTriggerMs = createdAtMillis + (diff / hourMs + 1) * hourMs
                max(60_000L, nextTriggerMs - nowMillis)
            }
        }
    }
}
