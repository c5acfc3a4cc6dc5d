package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.stream.api.LoadHistoryMode
import com.garnolio.kimichat.route.bean.RouteInInfoBean

/**
 * 处理新的聊天会话
 *
 * 功能说明：
 * - 控制是否显示加载页
 * - 处理路由携带的额外消息（寒暄语、消息项等）
 *
 * @param session 当前对话
 * @param routeInInfo 路由传入的信息
 */
fun ChatViewModel.onNewChatSession(session: ChatSession?, routeInInfo: RouteInInfoBean) {
    // 会话ID为空时不处理
    val id = session?.id
    // Blank ids are skipped too, not only null or empty ones.
    if (id.isNullOrBlank()) return

    // 加载会话消息: today the current chat's messages load through its stream service; the
    // loading page is shown (and hidden again once loaded) only when the route asks for it.
    val showLoadingPage = routeInInfo.showLoadingPage
    if (showLoadingPage) {
        showLoading("")
    }
    streamService.loadHistory(LoadHistoryMode.All) {
        if (showLoadingPage) {
            hideLoading()
        }
        // 处理路由携带的额外消息项
        if (routeInInfo.extraMessageItems.isNotEmpty()) {
            // Only the first extra item is used; any others are ignored.
            val messageItem = routeInInfo.extraMessageItems.first()
            // 如果有寒暄语ID，将其添加到消息列表中
            if (messageItem.greetingId.isNotEmpty()) {
                // Runs after loading, so the greeting is appended after the loaded messages.
                val m = streamService.messages.value + messageItem
                model.updateMessages(m)
            }
        }
    }
}
