/*
 * Keeps an ordered list of recommended-prompt responses, at most one per chatId, oldest first.
 * When the list is full, it drops the front entry before adding.
 */
package com.garnolio.kimichat.chat.database

import com.garnolio.kimichat.chat.model.GetRecommendPrompt

class RecommendPromptLruCache(private val maxSize: Int) {

    private val items = mutableListOf<GetRecommendPrompt.Resp>()

    val list: List<GetRecommendPrompt.Resp>
        get() = items

    fun add(resp: GetRecommendPrompt.Resp) {
        // Removing any entry with the same chatId first moves a re-added chat to the end instead
        // of duplicating it.
        remove(resp.chatId)
        if (items.size >= maxSize) {
            items.removeAt(0) // 如果缓存已满，需要移除最老的条目
        }
        items.add(resp) // 在列表的末尾添加新条目，表示最新访问
    }

    fun addAll(resps: List<GetRecommendPrompt.Resp>) {
        resps.forEach { resp ->
            add(resp)
        }
    }

    fun remove(chatId: String) {
        items.removeAll {
            it.chatId == chatId
        }
    }

    fun clear() {
        items.clear()
    }
}
