/*
 * Saves the shared user chat stuff info as JSON in the user key-value store.
 */
package com.garnolio.kimichat.account

import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log

suspend fun recordLikeDialogShow() {
    Log.d("UserChatStuffManager") { "user stuff info: ${UserChatStuffManager.userChatStuffInfo}" }
    // This overwrites any earlier value under this key, which recordUserActive reads back.
    KimiKV.user.putString("key_user_chat_stuff_info", KimiJson.encode(UserChatStuffManager.userChatStuffInfo))
}
