/*
 * Builds display text for the chat screen in three ways. It turns search-progress messages into
 * styled lines with link annotations. It groups history items into recency buckets keyed by the
 * index where each bucket starts. It formats a millisecond duration as Chinese hours, minutes and
 * seconds. The history grouping sorts the caller's list in place first, so the returned indices
 * point into that same list.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.garnolio.kimichat.getDateUtil
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.model.SearchPlusItem
import com.garnolio.kimichat.common.utils.invert
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.chat_history_group_ealier
import kimi.composeapp.generated.resources.chat_history_group_this_month
import kimi.composeapp.generated.resources.chat_history_group_this_week
import kimi.composeapp.generated.resources.chat_history_group_this_year
import kimi.composeapp.generated.resources.chat_history_group_today
import kimi.composeapp.generated.resources.search_title_answer
import kimi.composeapp.generated.resources.search_title_done
import kimi.composeapp.generated.resources.search_title_get_res
import kimi.composeapp.generated.resources.search_title_no_res
import kimi.composeapp.generated.resources.search_title_start
import kimi.composeapp.generated.resources.search_title_start_res
import org.jetbrains.compose.resources.getString
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object ChatUtils {
    suspend fun getSearchPlusStringList(
        list: List<SearchPlusItem>,
        linkColor: Color,
    ): List<AnnotatedString> {
        // linkNum is shared across all iterations of the map, so list order matters: it counts
        // get_res items since the last start_res, and the answer and done lines report that count.
        // For example, start_res, get_res, get_res, done gives done the number 2.
        var linkNum = 0
        return list.map {
            buildAnnotatedString {
                // A type matched by no branch yields an empty AnnotatedString, so the output still
                // has one entry per input item.
                when (it.msg.type) {
                    "start_res" -> {
                        append("${getString(Res.string.search_title_start_res)}\n")
                        linkNum = 0
                    }

                    "answer" -> append("${getString(Res.string.search_title_answer, linkNum)}\n")
                    "no_res" -> append("${getString(Res.string.search_title_no_res)}\n")
                    "unknown" -> append("Unknown\n")
                    "get_res" -> {
                        append(getString(Res.string.search_title_get_res, it.msg.successNum))
                        append(" ")
                        withStyle(style = SpanStyle(color = linkColor)) {
                            // The URL is stored as both tag and annotation, so a click handler can
                            // read it back at the title's offset.
                            pushStringAnnotation(
                                tag = it.msg.url,
                                annotation = it.msg.url
                            )
                            append(it.msg.title)
                        }
                        append("\n")
                        linkNum++
                    }

                    "done" -> {
                        append("${getString(Res.string.search_title_done, linkNum)}\n")
                    }

                    "start" -> {
                        append("${getString(Res.string.search_title_start)}\n")
                    }
                }
            }
        }
    }

    /**
     * Groups the items by updatedAt (newest first) into
     *  today
     *  this week
     *  this month
     *  this year
     *  earlier
     * @receiver List<Item>, sorted in place
     * @return Map<Index, Group> with the index of the first item of each group
     */
    suspend fun MutableList<HistoryChat.Item>.groupHistoryItem(): Map<Int, String> {
        // An empty list gives an empty map without fetching any resource strings.
        if (isEmpty()) return mapOf()
        if (size > 1) {
            // The newest-first order is what makes the first index recorded for each bucket its
            // start. updatedAt values are compared as strings, which is chronological only while
            // they share one ISO 8601 layout.
            sortByDescending { it.updatedAt }
        }
        /**
         * time stamps
         */
        val timestamps = map { it.updatedAt }
        val earlyString = getString(Res.string.chat_history_group_ealier)
        val thisYearString = getString(Res.string.chat_history_group_this_year)
        val thisMonthString = getString(Res.string.chat_history_group_this_month)
        val thisWeekString = getString(Res.string.chat_history_group_this_week)
        val todayString = getString(Res.string.chat_history_group_today)
        return timestamps.buildDateMap(
            todayString,
            thisWeekString,
            thisMonthString,
            thisYearString,
            earlyString
        )
    }

    /**
     * Walks the timestamps in order and records only the first index falling into each bucket.
     * Checks go from narrowest to widest, so today's dates never count as this week. For example,
     * [today, today, this week, two years ago] gives today→0, thisWeek→2, early→3. A string that
     * fails to parse is skipped, but its index is still used up.
     */
    private fun List<String>.buildDateMap(
        today: String,
        thisWeek: String,
        thisMonth: String,
        thisYear: String,
        early: String
    ): Map<Int, String> {
        val map = mutableMapOf<String, Int>()
        forEachIndexed { index, dateString ->
            val date = getDateUtil().convertISO8601ToDate(dateString)
            if (date != null) {
                when {
                    getDateUtil().isDateToday(date) -> {
                        if (!map.containsKey(today)) {
                            map[today] = index
                        }
                    }

                    getDateUtil().isDateThisWeek(date) -> {
                        if (!map.containsKey(thisWeek)) {
                            map[thisWeek] = index
                        }
                    }

                    getDateUtil().isDateThisMonth(date) -> {
                        if (!map.containsKey(thisMonth)) {
                            map[thisMonth] = index
                        }
                    }

                    getDateUtil().isDateThisYear(date) -> {
                        if (!map.containsKey(thisYear)) {
                            map[thisYear] = index
                        }
                    }

                    else -> {
                        if (!map.containsKey(early)) {
                            map[early] = index
                        }
                    }
                }
            }
        }
        // Each index is stored at most once, so flipping the map to index→label cannot collide.
        return map.invert()
    }


    /**
     * Hours are not wrapped, so 90,000,000 ms gives 25小时0分0秒. 3,725,000 ms gives 1小时2分5秒. Anything
     * under one second gives 0秒, and no leading zeros are added.
     */
    fun Long.getReadableChineseTime(): String {
        val milliseconds = this.toDuration(DurationUnit.MILLISECONDS)

        // 计算时间单位
        val minutes = milliseconds.inWholeMinutes % 60
        // The remainders keep minutes and seconds within 0..59 while hours takes the whole total,
        // so the three parts add back up to the duration.
        val seconds = milliseconds.inWholeSeconds % 60
        val hours = milliseconds.inWholeHours

        // 根据时间单位生成可读性字符串
        return when {
            hours > 0 -> "${hours.toString().padStart(1, '0')}小时${
                minutes.toString().padStart(1, '0')
            }分${seconds.toString().padStart(1, '0')}秒"

            minutes > 0 -> "${
                minutes.toString().padStart(1, '0')
            }分${seconds.toString().padStart(1, '0')}秒"

            else -> "${seconds.toString().padStart(1, '0')}秒"
        }
    }
}
