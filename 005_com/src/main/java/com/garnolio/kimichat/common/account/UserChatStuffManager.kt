/*
 * Keeps per-user chat counters in memory and persists them to key-value storage. The active-day
 * streak, like count and like-dialog flag are stored together as one JSON record in the user
 * store, while the anonymous send count is stored on its own in the default store. init loads both
 * values into memory. The record methods change the in-memory values and write them back in
 * coroutines on kimiScope. The getters only read memory.
 */
package com.garnolio.kimichat.common.account

import com.garnolio.kimichat.common.account.model.UserChatStuffInfo
import com.garnolio.kimichat.common.dateUtil
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.platform.IDateUtil
import kotlinx.coroutines.launch

object UserChatStuffManager {
    private const val TAG = "UserChatStuffManager"
    var userChatStuffInfo = UserChatStuffInfo()
        private set

    /**
     * 负责点赞弹窗弹不弹的记录
     */
    var likeDialogShowMethod: String = ""

    /**
     * 用户聊天的记录，如试用次数
     */
    var anonymousSendMessageQuota: Long = 0
        private set

    fun init() {
        val str = KimiKV.user.getString("key_user_chat_stuff_info", "")
        // A null decode result falls back to a default record.
        userChatStuffInfo = KimiJson.decode(str) ?: UserChatStuffInfo()
        anonymousSendMessageQuota = KimiKV.default.getLong("key_anonymous_send_message_quota", 0L)
    }

    /**
     * 记录用户活跃信息，比如连续活跃天数
     */
    fun recordUserActive() {
        kimiScope.launch {
            val str = KimiKV.user.getString("key_user_chat_stuff_info", "")
            // An empty stored string keeps the in-memory record; a string that decodes to null
            // makes the coroutine return without changing or saving anything.
            if (str.isNotEmpty()) {
                val info: UserChatStuffInfo? = KimiJson.decode(str)
                if (info == null) {
                    return@launch
                } else {
                    userChatStuffInfo = info
                }
            }
            /**
             * 记录使用天数
             */
            val recordLastActiveTime = userChatStuffInfo.lastActiveDate.ifEmpty {
                userChatStuffInfo.activeDays = 1
                dateUtil.currentDateISO8601String()
            }
            // The stored date is replaced before the comparison, so recordLastActiveTime still
            // holds the previous value.
            userChatStuffInfo.lastActiveDate = dateUtil.currentDateISO8601String()
            val lastActiveTime =
                dateUtil.convertDateTypeToDate(recordLastActiveTime, IDateUtil.DateStyle.YYYY_MM_DD_HH_MM_SS)
            // If the previous date converts to null, the streak is left unchanged but the new date
            // is still saved.
            if (lastActiveTime != null) {
                // A repeat call on the same day changes nothing, a call on the next day adds one
                // (3 becomes 4), and any longer gap resets the streak to 1.
                if (!dateUtil.isDateToday(lastActiveTime)) {
                    if (dateUtil.isDateYesterday(lastActiveTime)) {
                        userChatStuffInfo.activeDays += 1
                    } else {
                        userChatStuffInfo.activeDays = 1
                    }
                }
            }

            val infoJson = KimiJson.encode(userChatStuffInfo)
            Log.d(TAG) { "user stuff info: $userChatStuffInfo, str: $infoJson" }
            KimiKV.user.putString("key_user_chat_stuff_info", infoJson)
        }
    }

    /**
     * 记录用户点赞次数
     */
    fun recordUserLikeTimes() {
        // The increment happens synchronously, so getLikeTimes sees it at once, before the save
        // runs.
        userChatStuffInfo.segmentLikeTimes += 1
        kimiScope.launch {
            val infoJson = KimiJson.encode(userChatStuffInfo)
            Log.d(TAG) { "user stuff info: $userChatStuffInfo, str: $infoJson" }
            KimiKV.user.putString("key_user_chat_stuff_info", infoJson)
        }
    }

    /**
     * 记录点赞弹窗提示分享
     */
    fun recordLikeDialogShow() {
        userChatStuffInfo.likeDialogShow = true
        kimiScope.launch {
            Log.d(TAG) { "user stuff info: $userChatStuffInfo" }
            KimiKV.user.putString("key_user_chat_stuff_info", KimiJson.encode(userChatStuffInfo))
        }
    }

    /**
     * 记录匿名情况下的聊天记录
     */
    fun recordSendMessageQuota() {
        // The count rises in memory even when logged in, but it is only persisted while the user
        // is not logged in.
        anonymousSendMessageQuota += 1
        if (!AccountManager.isLogin()) {
            kimiScope.launch {
                KimiKV.default.putLong("key_anonymous_send_message_quota", anonymousSendMessageQuota)
            }
        }
    }

    fun getLikeTimes(): Long {
        return userChatStuffInfo.segmentLikeTimes
    }

    fun likeDialogShow(): Boolean {
        return userChatStuffInfo.likeDialogShow
    }

    fun getContinueActiveDays(): Long {
        return userChatStuffInfo.activeDays
    }
}
