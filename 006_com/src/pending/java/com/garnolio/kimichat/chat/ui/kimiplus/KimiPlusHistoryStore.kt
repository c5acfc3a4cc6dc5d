package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.api.ChatApiService
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.viewmodel.ChatUtils
import com.garnolio.kimichat.common.executor.kimiScope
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

    private fun fetch(
        offset: Int,
        size: Int,
        onStart: () -> Unit,
        resultBlock: (Result) -> Unit) {
        var dataChanged = true
        // A second load or loadMore while a request is in flight is dropped silently, with neither
        // onStart nor resultBlock called; the flag is cleared in both success and failure
        // callbacks.
        if (requesting) return
        requesting = true
        onStart()
        val listReq = HistoryChat.Req(
            offset = offset,
            size = size,
            kimi_plus_id = kimiPlusId
        )
        ChatApiService.getChatList(scope = kimiScope,
            params = listReq, onSuccess = {
                requesting = false
                if (offset == 0) {
                    //刷新
                    historyList.clear()
                } else {
                    //加载
                    if (it.data.items.isEmpty()) {//没有更多数据
                        // Only an empty page on load-more reports dataChanged false; a refresh
                        // with offset 0 replaces the list and always reports true.
                        dataChanged = false
                    }
                }
                historyList.addAll(it.data.items)
                updateHistoryItemGroup()
                resultBlock.invoke(Result(requestSuccess = true, dataChanged = dataChanged, isCache = false))
            }, onFail = {
                requesting = false
                resultBlock.invoke(Result(requestSuccess = false, dataChanged = false, isCache = false))
            })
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
        historyGroupMap.putAll(ChatUtils.groupHistoryItem(historyList))
    }

    data class Result(val requestSuccess: Boolean, val dataChanged: Boolean, val isCache: Boolean)
}
