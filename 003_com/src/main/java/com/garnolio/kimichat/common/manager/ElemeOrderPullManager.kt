/*
 * Schedules a single delayed order refresh for the chat last registered with pre-authorization.
 * updateChatIdAndAuth records that chat and arms the flag. currentChatPullOrderOrNot matches the
 * caller's chat against it and launches a 5-second delayed request at most once per registration.
 * clearFlags disarms everything.
 */
package com.garnolio.kimichat.common.manager

import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.log.Log
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ElemeOrderPullManager {
    const val TAG = "ElemeMenuSection"

    private var chatId = ""
    private var hasPreAuth = false
    private var jobChatId = ""
    var job: Job? = null

    /**
     * Returns true whenever chat, login and pre-auth all match, even if a job is already pending;
     * a repeat call for the same chat only logs and still returns true.
     */
    fun currentChatPullOrderOrNot(current: String, request: () -> Unit): Boolean {
        Log.d(TAG) { "判断需要刷新会话消息 current：$current chatId:$chatId isLogin:${AccountManager.isLogin()} hasPreAuth:$hasPreAuth hasPullHistory:$hasPreAuth" }
        if (chatId == current && AccountManager.isLogin() && hasPreAuth) {
            if (jobChatId != chatId) {
                Log.i(TAG) { "会话需要刷新，拉取chatId订单：$chatId" }
                // Cancelling the earlier job keeps at most one delayed request outstanding.
                job?.cancel()
                jobChatId = chatId
                job = kimiScope.launch {
                    delay(5000)
                    Log.i(TAG) { "请求刷新订单" }
                    request.invoke()
                }
            } else {
                Log.i(TAG) { "会话已经等待在刷新中" }
            }
            return true
        }
        return false
    }

    fun updateChatIdAndAuth(newChatId: String) {
        chatId = newChatId
        hasPreAuth = true
        // Clearing jobChatId lets the next matching call schedule a fresh job, even for the same
        // chat id.
        jobChatId = ""
    }

    fun clearFlags() {
        chatId = ""
        hasPreAuth = false
        jobChatId = ""
    }


}
