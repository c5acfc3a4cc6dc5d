/*
 * Keeps a paged, in-memory list of chat history for one kimiPlusId, plus a map of group headers
 * laid over that list. Both load and loadMore launch on mainScope and go through fetch, which
 * calls ChatApiService.getChatList, replaces or extends historyList, and then rebuilds
 * historyGroupMap with groupHistoryItem. A requesting flag shared by both drops any call made
 * while a request is still outstanding. Callers read historyList and historyGroupMap after the
 * callback, and group keys are positions in the re-sorted list.
 */
package com.garnolio.kimichat.chat.kimiplus

import com.garnolio.kimichat.api.ChatApiService
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.service.appService
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat_history_group_ealier
import kimi.shared.generated.resources.chat_history_group_this_month
import kimi.shared.generated.resources.chat_history_group_this_week
import kimi.shared.generated.resources.chat_history_group_this_year
import kimi.shared.generated.resources.chat_history_group_today
import com.garnolio.kimichat.common.coroutine.mainScope
import kotlinx.coroutines.launch

class KimiPlusHistoryStore(private val kimiPlusId: String = "") {
    val historyList = mutableListOf<HistoryChat.Item>()
    /**
     * Maps an index in historyList to the title of the group that starts there, rebuilt from
     * scratch after each successful page.
     */
    val historyGroupMap = mutableMapOf<Int, String>()
    private var requesting = false

    /**
     * Every Result built here has isCache false, and a failed request also reports dataChanged
     * false.
     */
    data class Result(val requestSuccess: Boolean, val dataChanged: Boolean, val isCache: Boolean)

    /**
     * Starts at offset 0 with 50 items, so a successful reply replaces the whole list.
     */
    fun load(force: Boolean = false, onStart: () -> Unit = {}, resultBlock: (Result) -> Unit) {
        mainScope.launch {
            fetch(0, 50, onStart) {
                resultBlock(it)
            }
        }
    }

    fun loadMore(onStart: () -> Unit = {}, resultBlock: (Result) -> Unit) {
        mainScope.launch {
            // The next page starts at the current count: with 100 items loaded it asks for offset
            // 100, size 50.
            val offset = historyList.size
            fetch(offset, 50, onStart) {
                resultBlock(it)
            }
        }
    }

    // An offset of 0 replaces the list; any other offset appends a page to it.
    private suspend fun fetch(offset: Int, size: Int, onStart: () -> Unit, resultBlock: (Result) -> Unit) {
        // A dropped call returns without calling onStart or resultBlock, so callers get no
        // callback for it.
        if (requesting) return
        requesting = true
        onStart()

        val response = ChatApiService.getChatList(HistoryChat.Req(offset, size, kimiPlusId = kimiPlusId))
        // Cleared before the success check, so a failed request does not block later loads.
        requesting = false
        val data = response.data
        if (!response.successful || data == null) {
            resultBlock(Result(false, false, false))
            return
        }
        var isDataChanged = true
        if (offset == 0) {
            historyList.clear()
        } else {
            // A first page always counts as changed, even when empty, while a later page counts
            // only if it brought items.
            isDataChanged = data.items.isNotEmpty()
        }
        historyList.addAll(data.items)

        updateHistoryItemGroup()
        resultBlock(Result(true, isDataChanged, false))
    }


    private fun updateHistoryItemGroup() {
        historyGroupMap.clear()
        historyGroupMap.putAll(groupHistoryItem(historyList))
    }

}

/**
 * Sorts the list in place, newest first, and returns the first index of each time group mapped to
 * its title (today, this week, this month, this year, earlier). Items whose time does not parse
 * start no group.
 */
private fun groupHistoryItem(historyChatItems: MutableList<HistoryChat.Item>): Map<Int, String> {
    if (historyChatItems.isEmpty()) {
        return emptyMap()
    }
    // Reorders historyList itself, so the indexes returned below refer to this sorted order.
    historyChatItems.sortByDescending { it.updatedAt }
    val today = Res.string.chat_history_group_today.getStringResource()
    val thisWeek = Res.string.chat_history_group_this_week.getStringResource()
    val thisMonth = Res.string.chat_history_group_this_month.getStringResource()
    val thisYear = Res.string.chat_history_group_this_year.getStringResource()
    val earlier = Res.string.chat_history_group_ealier.getStringResource()
    val dateUtil = appService.getDateUtilByPlatform()
    val groups = mutableMapOf<Int, String>()
    val seen = mutableSetOf<String>()
    historyChatItems.forEachIndexed { index, item ->
        val time = dateUtil.convertISO8601ToDate(item.updatedAt) ?: return@forEachIndexed
        // The first matching check wins, so an item from today is titled today rather than this
        // week.
        val title = when {
            dateUtil.isDateToday(time) -> today
            dateUtil.isDateThisWeek(time) -> thisWeek
            dateUtil.isDateThisMonth(time) -> thisMonth
            dateUtil.isDateThisYear(time) -> thisYear
            else -> earlier
        }
        // Only the first index of each title is kept, so items for today, today and this week give
        // 0 to today and 2 to this week.
        if (seen.add(title)) {
            groups[index] = title
        }
    }
    return groups
}
