/*
 * Tracks per-user chat counters (consecutive active days, like count and whether the like dialog
 * was shown) in a shared in-memory info object, mirrored as JSON in the user KV store. init loads
 * that info, falling back to defaults, and also loads the anonymous send-message quota. The record
 * methods change the in-memory info and then write the whole object back on a main-scope
 * coroutine. The getters read only the in-memory copy, so they return defaults until init runs.
 */
package com.garnolio.kimichat.account

import com.garnolio.kimichat.common.account.model.UserChatStuffInfo
import com.garnolio.kimichat.common.coroutine.getMainScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.platform.IDateUtil
import com.garnolio.kimichat.common.service.appService
import kotlinx.coroutines.launch

/**
 * User related chat stuff. stored in KV
 */
object UserChatStuffManager {
    private const val TAG = "UserChatStuffManager"

    private const val KEY_USER_CHAT_STUFF_INFO = "key_user_chat_stuff_info"

    private const val KEY_ANONYMOUS_SEND_MESSAGE_QUOTA = "key_anonymous_send_message_quota"

    var likeDialogShowMethod: String = ""

    internal var userChatStuffInfo: UserChatStuffInfo = UserChatStuffInfo()
        private set

    private var anonymousSendMessageQuota: Long = 0L

    fun init() {
        val kv = KimiKV.user

        val s = kv.getString(KEY_USER_CHAT_STUFF_INFO, "")

        // Empty or unparsable data falls back to a fresh info
        userChatStuffInfo = KimiJson.decode<UserChatStuffInfo>(s) ?: UserChatStuffInfo()

        // The quota comes from the default store, unlike the chat info, which comes from the user
        // store.
        anonymousSendMessageQuota = KimiKV.default.getLong(KEY_ANONYMOUS_SEND_MESSAGE_QUOTA, 0L)
    }

    /**
     * 记录用户活跃时间
     */
    fun recordUserActive() {
        getMainScope().launch {
            val kv = KimiKV.user

            val s = kv.getString(KEY_USER_CHAT_STUFF_INFO, "")
            // An empty stored string keeps the in-memory info. Stored text that fails to decode
            // ends the coroutine before anything is written.
            if (s.isNotEmpty()) {
                userChatStuffInfo =
                    KimiJson.decode<UserChatStuffInfo>(s) ?: return@launch
            }

            val dateUtil = appService.getDateUtilByPlatform()

            // On first use the current time stands in for the last day and the streak starts at 1.
            // That time then counts as today, so the streak stays 1.
            val lastDay = userChatStuffInfo.lastActiveDate.ifEmpty {
                // 第一次使用
                userChatStuffInfo.activeDays = 1
                dateUtil.currentDateISO8601String()
            }
            // lastDay still holds the previous date, so it can be overwritten here before the
            // comparison.
            userChatStuffInfo.lastActiveDate = dateUtil.currentDateISO8601String()

            // If the date does not parse, activeDays is left unchanged.
            val lastActiveDate =
                dateUtil.convertDateTypeToDate(lastDay, IDateUtil.DateStyle.YYYY_MM_DD_HH_MM_SS)
            if (lastActiveDate != null) {
                // Example: last active yesterday with activeDays 3 gives 4; last active two days
                // ago resets to 1; last active earlier today changes nothing.
                if (!dateUtil.isDateToday(lastActiveDate)) {
                    // 更新天数
                    if (dateUtil.isDateYesterday(lastActiveDate)) {
                        userChatStuffInfo.activeDays += 1
                    } else {
                        userChatStuffInfo.activeDays = 1
                    }
                }
            }

            val useStuffInfoStr = KimiJson.encode(userChatStuffInfo)
            Log.d(TAG) { "user stuff info: $userChatStuffInfo, str: $useStuffInfoStr" }
            KimiKV.user.putString(KEY_USER_CHAT_STUFF_INFO, useStuffInfoStr)
        }
    }

    /**
     * 记录用户点赞次数 -> 聊天窗的点赞个数
     */
    fun recordUserLikeTimes() {
        // The count grows at once, so getLikeTimes sees it before the coroutine saves it.
        userChatStuffInfo.segmentLikeTimes += 1

        Log.d(TAG) { "recordUserLikeTimes ${userChatStuffInfo.segmentLikeTimes}" }

        getMainScope().launch {
            val useStuffInfoStr = KimiJson.encode(userChatStuffInfo)
            Log.d(TAG) { "user stuff info: $userChatStuffInfo, str: $useStuffInfoStr" }
            KimiKV.user.putString(KEY_USER_CHAT_STUFF_INFO, useStuffInfoStr)
        }
    }

    /**
     * 记录点赞弹框展示
     */
    fun recordLikeDialogShow() {
        userChatStuffInfo.likeDialogShow = true

        getMainScope().launch {
            Log.d(TAG) { "user stuff info: $userChatStuffInfo" }
            KimiKV.user.putString(KEY_USER_CHAT_STUFF_INFO, KimiJson.encode(userChatStuffInfo))
        }
    }

    fun getLikeTimes(): Long {
        return userChatStuffInfo.segmentLikeTimes
    }

    /**
     * 是否展示过点赞的弹框
     */
    fun likeDialogShow(): Boolean {
        return userChatStuffInfo.likeDialogShow
    }

    fun getContinueActiveDays(): Long {
        return userChatStuffInfo.activeDays
    }
}
