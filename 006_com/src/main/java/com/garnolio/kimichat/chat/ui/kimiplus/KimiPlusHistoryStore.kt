package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.api.ChatApiService
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.service.appService
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.chat_history_group_ealier
import kimi.composeapp.generated.resources.chat_history_group_this_month
import kimi.composeapp.generated.resources.chat_history_group_this_week
import kimi.composeapp.generated.resources.chat_history_group_this_year
import kimi.composeapp.generated.resources.chat_history_group_today
import kotlinx.coroutines.launch

/** 历史记录列表数据管理类
 * [kimiPlusId] 在发起记录列表请求时传递的kimiplus id
 * [withCache] 是否缓存返回结果
 * */
class KimiPlusHistoryStore(
    private val kimiPlusId: String = "",
    private val withCache: Boolean = false,
) {
    val historyList = mutableListOf<HistoryChat.Item>()
    val historyGroupMap = mutableMapOf<Int, String>()
    private var requesting = false

    fun load(
        useCache: Boolean = false,
        onStart: () -> Unit = {},
        resultBlock: (Result) -> Unit)
    {
        kimiScope.launch {
            fetch(0, 50, onStart, resultBlock)
        }
    }

    suspend fun deleteHistoryItems(session_ids: List<String>) {
        // Removes matching ids from the local list only.
        historyList.removeAll { session_ids.contains(it.id) }
        updateHistoryItemGroup()
    }

    private suspend fun fetch(
        offset: Int,
        size: Int,
        onStart: () -> Unit,
        resultBlock: (Result) -> Unit) {
        var dataChanged = true
        // A second load or loadMore while a request is in flight is dropped silently, with neither
        // onStart nor resultBlock called; the flag is cleared on both success and failure.
        if (requesting) return
        requesting = true
        onStart()
        val listReq = HistoryChat.Req(
            offset = offset,
            size = size,
            kimiPlusId = kimiPlusId
        )
        val response = ChatApiService.getChatList(listReq)
        requesting = false
        val data = response.data
        if (!response.successful || data == null) {
            resultBlock.invoke(Result(requestSuccess = false, dataChanged = false, isCache = false))
            return
        }
        if (offset == 0) {
            //刷新
            historyList.clear()
        } else {
            //加载
            if (data.items.isEmpty()) {//没有更多数据
                // Only an empty page on load-more reports dataChanged false; a refresh
                // with offset 0 replaces the list and always reports true.
                dataChanged = false
            }
        }
        historyList.addAll(data.items)
        updateHistoryItemGroup()
        resultBlock.invoke(Result(requestSuccess = true, dataChanged = dataChanged, isCache = false))
    }

    fun loadMore(
        onStart: () -> Unit = {},
        resultBlock: (Result) -> Unit)
    {
        kimiScope.launch {
            // The next page starts after the items already held, e.g. 50 loaded items give offset
            // 50 and size 50.
            var offset = historyList.size
            fetch(
                offset = offset, size = 50,
                onStart = onStart, resultBlock = resultBlock
            )
        }
    }

    /**
     * The group map is rebuilt from the whole list each time, so it always matches historyList
     * after adds and deletes.
     */
    private suspend fun updateHistoryItemGroup() {
        historyGroupMap.clear()
        historyGroupMap.putAll(groupHistoryItem(historyList))
    }

    data class Result(val requestSuccess: Boolean, val dataChanged: Boolean, val isCache: Boolean)
}

/**
 * Sorts the list in place, newest first, and returns the first index of each time group mapped to
 * its title (today, this week, this month, this year, earlier). Items whose time does not parse
 * start no group and fall into the group before them.
 */
private fun groupHistoryItem(historyChatItems: MutableList<HistoryChat.Item>): Map<Int, String> {
    if (historyChatItems.isEmpty()) {
        return emptyMap()
    }
    historyChatItems.sortByDescending { it.updatedAt }
    val today = getStringResource(Res.string.chat_history_group_today)
    val thisWeek = getStringResource(Res.string.chat_history_group_this_week)
    val thisMonth = getStringResource(Res.string.chat_history_group_this_month)
    val thisYear = getStringResource(Res.string.chat_history_group_this_year)
    val earlier = getStringResource(Res.string.chat_history_group_ealier)
    val dateUtil = appService.getDateUtilByPlatform()
    val groups = mutableMapOf<Int, String>()
    val seen = mutableSetOf<String>()
    historyChatItems.forEachIndexed { index, item ->
        val time = dateUtil.convertISO8601ToDate(item.updatedAt) ?: return@forEachIndexed
        // Checked from the narrowest range to the widest, so each item lands in the first group
        // it fits.
        val title = when {
            dateUtil.isDateToday(time) -> today
            dateUtil.isDateThisWeek(time) -> thisWeek
            dateUtil.isDateThisMonth(time) -> thisMonth
            dateUtil.isDateThisYear(time) -> thisYear
            else -> earlier
        }
        if (seen.add(title)) {
            groups[index] = title
        }
    }
    return groups
}
