/*
 * Saves the shared user chat stuff info to the user key-value store, encoding it once so the
 * logged string matches what is stored.
 */
package com.garnolio.kimichat.account

import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log

suspend fun recordUserLikeTimes() {
    val encode = KimiJson.encode(UserChatStuffManager.userChatStuffInfo)
    Log.d("UserChatStuffManager") { "user stuff info: ${UserChatStuffManager.userChatStuffInfo}, str: $encode" }
    KimiKV.user.putString("key_user_chat_stuff_info", encode)
}
