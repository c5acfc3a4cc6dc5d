/*
 * Loads the cached chat list from the user key "cache_chat_history_v2" and decodes its JSON into a
 * ListChatsResponse; updateHistoryChatCache writes this key.
 */
package com.garnolio.kimichat.chat.cache

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListChatsResponse
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV

private suspend fun readHistoryChatCache(): ListChatsResponse {
    val cache = KimiKV.user.getString("cache_chat_history_v2", "{}")
    // 为空或解析失败时返回空的会话列表
    val history = KimiJson.decode<ListChatsResponse?>(cache)
    return history ?: ListChatsResponse()
}
