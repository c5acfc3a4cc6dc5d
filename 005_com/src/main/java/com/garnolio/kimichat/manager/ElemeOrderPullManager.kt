/*
 * Tracks which chat may pull its orders: updateChatIdAndAuth marks a chat id as pre-authorized,
 * currentChatPullOrderOrNot then schedules one refresh callback five seconds later while the user
 * is logged in, and clearFlags resets the state. All flags live in this singleton.
 */
package com.garnolio.kimichat.manager

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.common.coroutine.mainScope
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
    fun currentChatPullOrderOrNot(current: String, onRefresh: () -> Unit): Boolean {
        Log.d(TAG) {
            "判断需要刷新会话消息 current：$current chatId:$chatId " +
                "isLogin:${AccountManager.isLogin()} hasPreAuth:$hasPreAuth hasPullHistory:$hasPreAuth"
        }
        if (chatId == current &&
            AccountManager.isLogin() &&
            hasPreAuth
        ) {
            // jobChatId names the chat that already has a job, so repeated calls start nothing new
            // until updateChatIdAndAuth or clearFlags empties it.
            if (jobChatId != chatId) {
                Log.i(TAG) { "会话需要刷新，拉取chatId订单：$chatId" }
                job?.cancel()
                jobChatId = chatId
                job = mainScope.launch {
                    pullChatOrders(onRefresh)
                }
            } else {
                Log.i(TAG) { "会话已经等待在刷新中" }
            }
            // Returns true whenever chat, login and pre-auth match, even if the job was already
            // pending.
            return true
        }
        return false
    }
    /**
     * Waits 5 s for the order to settle on the server, then lets the caller refresh the chat.
     */
    private suspend fun pullChatOrders(onRefresh: () -> Unit) {
        delay(5000)
        Log.i(TAG) { "请求刷新订单" }
        onRefresh()
    }

    fun updateChatIdAndAuth(id: String) {
        chatId = id
        hasPreAuth = true
        jobChatId = ""
    }
    fun clearFlags() {
        chatId = ""
        hasPreAuth = false
        jobChatId = ""
    }
}
