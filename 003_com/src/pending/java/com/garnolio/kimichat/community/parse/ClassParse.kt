/*
 * Decodes a chat session history from JSON, falling back to an empty ChatSessionHistory when
 * decoding yields null, then empties search_plus on every section of every zone of every item
 * before returning it.
 */
package com.garnolio.kimichat.community.parse

import com.garnolio.kimichat.chat.model.ChatSessionHistory
import com.garnolio.kimichat.common.json.KimiJson

fun parseChatInfo(content: String): ChatSessionHistory {

    val chatInfo = KimiJson.decode<ChatSessionHistory?>(content) ?: ChatSessionHistory()

    val chatItems = chatInfo.items
    //清空搜索栏目
    chatItems.forEach { item ->
        val contents = item.contents
        val zones = contents.zones
        zones.forEach {zone ->
            val sections = zone.sections
            sections.forEach { section ->
                section.search_plus = emptyList()
            }
        }
    }
    return chatInfo
}
