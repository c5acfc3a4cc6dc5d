package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.api.ChatCallApiService
import com.garnolio.kimichat.chat.call.model.CallFeedback
import com.garnolio.kimichat.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 发送对话反馈
 * 用于对 AI 回复发送点赞反馈
 */
suspend fun sendChatCallFeedback(options: ChatEvents.ChatCall.ChatCallOpt) {
    // 构建反馈请求对象，为点赞
    val feedback = CallFeedback.Req("up")
    
    // 显示 Toast 提示用户
    showToast("\u611f\u8c22\u4f60\u771f\u8bda\u7684\u53cd\u9988\ud83d\ude4f")
    
    // 在 IO 线程执行网络请求
    withContext(Dispatchers.IO) {
        // 调用 API 发送反馈
        ChatCallApiService.callFeedback((options as ChatEvents.ChatCall.CallEvaluate).chatId, feedback)
    }
}
