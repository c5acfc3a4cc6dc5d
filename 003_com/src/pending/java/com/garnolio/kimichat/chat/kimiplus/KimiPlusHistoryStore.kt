package com.garnolio.kimichat.chat.kimiplus

import com.garnolio.kimichat.api.ChatApiService
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.executor.mainScope
import kotlinx.coroutines.launch

class KimiPlusHistoryStore(private val kimiPlusId: String = "") {
    val historyList = mutableListOf<HistoryChat.Item>()
    val historyGroupMap = mutableMapOf<Int, String>()
    private var requesting = false

    data class Result(val requestSuccess: Boolean, val dataChanged: Boolean, val isCache: Boolean)

    /**
     * force is not used; every load refetches the first 50 items.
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
            // Offset is read when the coroutine runs, so it counts items already loaded.
            val offset = historyList.size
            fetch(offset, 50, onStart) {
                resultBlock(it)
            }
        }
    }

    // An offset of 0 replaces the list; any other offset appends a page to it.
    private fun fetch(offset: Int, size: Int, onStart: () -> Unit, resultBlock: (Result) -> Unit) {
        // Overlapping calls are ignored, not queued, and their callbacks never run.
        if (requesting) return
        requesting = true
        onStart()

        ChatApiService.getChatList(
            mainScope,
            HistoryChat.Req(offset, size, kimiPlusId = kimiPlusId),
            {
                requesting = false
                var isDataChanged = true
                if (offset == 0) {
                    historyList.clear()
                } else {
                    // An empty page means no more data; a first page always counts as changed,
                    // even if identical.
                    isDataChanged = it.data.items.isNotEmpty()
                }
                historyList.addAll(it.data.items)

                // Groups are rebuilt from the whole list after each page, not just the new items.
                updateHistoryItemGroup()
                resultBlock(Result(true, isDataChanged, false))
            },
            {
                // Cleared on failure too, or later loads would be blocked for good.
                requesting = false
                resultBlock(Result(false, false, false))
            }
        )
    }


    private fun updateHistoryItemGroup() {
        historyGroupMap.clear()
        historyGroupMap.putAll(ChatModel.groupHistoryItem(historyList))
    }

}
