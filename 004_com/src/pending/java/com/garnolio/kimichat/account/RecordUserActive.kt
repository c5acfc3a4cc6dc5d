/*
 * Restores the saved user chat stuff info, updates its consecutive active-day count from the
 * previous last-active date, stamps today as last active and saves the result as JSON. The old
 * date is read before it is overwritten, because it decides the count.
 */
package com.garnolio.kimichat.account

import com.garnolio.kimichat.account.model.UserChatStuffInfo
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.platform.IDateUtil
import com.garnolio.kimichat.common.service.getAppService

suspend fun recordUserActive() {
    val userStuffInfoStr = KimiKV.user.getString("key_user_chat_stuff_info", "")

    if (userStuffInfoStr.isNotEmpty()) {
        // 用户有数据,直接更新内存数据
        val userStuffInfo = userStuffInfoStr.run {
            KimiJson.decode<UserChatStuffInfo?>(this)
        } ?: return
        UserChatStuffManager.userChatStuffInfo = userStuffInfo
    }

    val dateUtil = getAppService().dateUtilByPlatform
    var lastOpenDate = UserChatStuffManager.userChatStuffInfo.lastActiveDate

    // With no recorded date, now is used as the last date, so the check below sees today and the
    // count stays 1.
    if (lastOpenDate.isEmpty()) {
        lastOpenDate = dateUtil.currentDateISO8601String()
        UserChatStuffManager.userChatStuffInfo.activeDays = 1
    }
    
    // 记录今天打开时间
    UserChatStuffManager.userChatStuffInfo.lastActiveDate = dateUtil.currentDateISO8601String()
    
    // 更新连续活跃天数
    val currentDateTime = dateUtil.convertDateTypeToDate(lastOpenDate, IDateUtil.DateStyle.YYYY_MM_DD_HH_MM_SS)
    // If parsing fails, the count is unchanged but the new date is still saved.
    if (currentDateTime != null) {
        // For example, a last-active date of yesterday with activeDays 3 gives 4, and two days ago
        // resets it to 1.
        if (dateUtil.isDateToday(currentDateTime)) {
            // 今天已经打开过，不重复计算
        } else if (dateUtil.isDateYesterday(currentDateTime)) {
            // 前一天打开过，连续活跃天数加一
            UserChatStuffManager.userChatStuffInfo.activeDays ++
        } else {
            // 超过一天没有打开，重置连续天数为1
            UserChatStuffManager.userChatStuffInfo.activeDays = 1
        }
    }
    
    // 保存更新后的信息
    val encode = KimiJson.encode(UserChatStuffManager.userChatStuffInfo)
    Log.d("UserChatStuffManager") { "user stuff info: ${UserChatStuffManager.userChatStuffInfo}, str: $encode" }
    KimiKV.user.putString("key_user_chat_stuff_info", encode)
}
