/*
 * Keeps per-user chat counters (consecutive active days, like count, whether the like dialog was
 * shown) in one in-memory UserChatStuffInfo, mirrored as JSON under a single user KV key. init
 * loads it, and each record method changes the object and then writes the whole object back in a
 * kimiScope coroutine. The getters read only memory, so they show stored values only after init or
 * recordUserActive has loaded them.
 */
package com.garnolio.kimichat.common.account

import com.garnolio.kimichat.common.account.model.UserChatStuffInfo
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.platform.IDateUtil
import com.garnolio.kimichat.common.service.ServiceManager
import kotlinx.coroutines.launch

object UserChatStuffManager {

    private const val TAG = "UserChatStuffManager"

    private var userChatStuffInfo: UserChatStuffInfo = UserChatStuffInfo()

    /**
     * Plain mutable field that none of these methods read or persist.
     */
    var likeDialogShowMethod = ""

    fun init(){
        // A null decode result falls back to a fresh default object.
        userChatStuffInfo = KimiJson.decode<UserChatStuffInfo>(
            KimiKV.user.getString("key_user_chat_stuff_info", "")
        ) ?: UserChatStuffInfo()
    }

    fun recordUserActive() {
        kimiScope.launch {
            val localStr = KimiKV.user.getString("key_user_chat_stuff_info", "")
            // If the stored text fails to decode, the coroutine returns and leaves the count and
            // the stored date unchanged.
            if (localStr.isNotEmpty()) {
                // 更新之前，先从KV里面读一次数据
                userChatStuffInfo = KimiJson.decode<UserChatStuffInfo>(
                    localStr
                ) ?: return@launch
            }

            val dateUtil = ServiceManager.appService.getDateUtilByPlatform()
            var lastActiveDate = userChatStuffInfo.lastActiveDate
            // An empty date is treated as now, so the today check below does nothing and a first
            // record ends with activeDays at 1.
            if (lastActiveDate.isEmpty()) {
                // 是一次新的连续活跃了
                userChatStuffInfo.activeDays = 1
                lastActiveDate = dateUtil.currentDateISO8601String()
            }
            userChatStuffInfo.lastActiveDate = dateUtil.currentDateISO8601String()

            // 根据上次的用户活跃日期，是否是连续活跃
            dateUtil.convertDateTypeToDate(
                lastActiveDate,
                IDateUtil.DateStyle.YYYY_MM_DD_HH_MM_SS
            )?.let {
                // Calls on the same day change nothing. If the user was last active yesterday with
                // 3 days, the count becomes 4, and three days ago resets it to 1. A null parse
                // result also leaves the count unchanged.
                if (!dateUtil.isDateToday(it)) {
                    if (dateUtil.isDateYesterday(it)) {
                        userChatStuffInfo.activeDays ++
                    } else {
                        userChatStuffInfo.activeDays = 1
                    }
                }
            }

            val str = KimiJson.encode(userChatStuffInfo)
            Log.d(
                TAG,
                "user stuff info: $userChatStuffInfo, str: $str"
            )
            KimiKV.user.putString("key_user_chat_stuff_info", str)
        }
    }

    fun recordUserLikeTimes() {
        // Incremented on the calling thread before the save starts, so getLikeTimes sees the new
        // value at once.
        userChatStuffInfo.segmentLikeTimes ++
        kimiScope.launch {
            val str = KimiJson.encode(userChatStuffInfo)
            Log.d(
                TAG,
                "user stuff info: $userChatStuffInfo, str: $str"
            )
            KimiKV.user.putString("key_user_chat_stuff_info", str)
        }
    }

    fun recordLikeDialogShow() {
        userChatStuffInfo.likeDialogShow = true
        kimiScope.launch {
            Log.d(TAG, "user stuff info: $userChatStuffInfo")
            KimiKV.user.putString("key_user_chat_stuff_info", KimiJson.encode(userChatStuffInfo))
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
