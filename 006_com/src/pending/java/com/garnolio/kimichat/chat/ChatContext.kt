/*
 * Keeps chat context in a singleton object: the current session id and the chatKimiPlusId, tag
 * name and tag id, which change only through the update methods, plus a one-shot entry source that
 * empties when read. currentEnterFrom turns the current page name, or whether chatKimiPlusId is
 * set, into an entry-source label.
 */
package com.garnolio.kimichat.chat

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.track.getCurrentPageName

/**
 * 全局单例
 *
 * 存储当前聊天的上下文
 *
 */
object ChatContext {

    object Current {
        private const val TAG = "ChatContext"

        //当前会话Id
        var chatSessionId = ""
            private set

        // kimi plus id
        var chatKimiPlusId = ""
            private set

        var kimiPlusTagName = ""
            private set

        var kimiPlusTagId = ""
            private set

        // 读取后即清空
        var enterChatDetailBy: String = ""
            get() {
                val currentEnterChatBy = field
                field = ""
                return currentEnterChatBy
            }

        fun updateChatSessionId(sessionId: String) {
            chatSessionId = sessionId
            Log.d(TAG, "updateChatSessionId: $sessionId")
        }

        /**
         * All three fields are replaced together, so passing empty strings clears the whole set at
         * once.
         */
        fun updateKimiPlusInfo(kimiPlusId: String, tagName: String, tagId: String) {
            chatKimiPlusId = kimiPlusId
            kimiPlusTagName = tagName
            kimiPlusTagId = tagId
            Log.d(TAG, "updateKimiPlusInfo: $kimiPlusId $tagName $tagId")
        }

        fun currentEnterFrom(fromHistory: Boolean = false): String {
            // The history flag wins over the page check: on page KimiPlusSquare with fromHistory
            // true, the result is chat_history_page, not bot_store.
            if (fromHistory) {
                return "chat_history_page"
            }
            return when (getCurrentPageName()) {
                "KimiPlusSquare" -> {
                    "bot_store"
                }

                "KimiPlusChat" -> {
                    "bot_detail"
                }

                else -> {
                    // On any other page, a non-empty chatKimiPlusId still gives bot_detail;
                    // otherwise the result is chat_detail.
                    when {
                        chatKimiPlusId.isNotEmpty() -> "bot_detail"
                        else -> "chat_detail"
                    }
                }
            }
        }
    }

}
