/*
 * Plays a showcase reply as a fake stream: the first CMPL section of the first zone is emptied and
 * refilled three characters every 32 ms, and the user and reply items are republished at each
 * step. Before each step, the case state, the showcase id and the session id decide whether to
 * continue, to clear the messages, or to stop and cancel the given scope. If the showcase is still
 * set and there is no session, the stream goes idle and the case ends.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.ChatStream
import com.garnolio.kimichat.chat.viewmodel.state.WelcomePageState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay

/**
 * 加载案例内容
 *
 * 功能说明：
 * - 模拟流式输出效果，将 CMPL 类型的内容逐段更新到消息列表
 * - 通过协程延迟实现打字机动画效果
 * - 支持在加载过程中取消操作
 *
 * @param coroutineScope 协程作用域，用于中途取消动画
 * @param userItem 用户消息项
 * @param kimiItem AI 回复消息项
 */
suspend fun ChatViewModel.loadShowCaseContent(
    coroutineScope: CoroutineScope,
    userItem: MessageItem,
    kimiItem: MessageItem
) {
    // 获取第一个内容区域，用于模拟流式输出
    kimiItem.contents.getZone(0)?.let { messageZone ->
        // 禁用长按功能
        messageZone.enableLongClick = false
        // 获取 CMPL 类型的消息段
        val section = messageZone.sections.find { it.isCMPL }

        section?.let {
            // 保存完整内容，用于流式输出
            val cmpl = it.cmpl
            // 清空当前内容，准备逐段输出
            it.cmpl = ""

            // 每次输出字符数
            val groupSize = 3
            // For a 7-character text, total is 6 and i takes 0, 3 and 6, appending characters 0–2,
            // 3–5 and then 6; minOf keeps the last slice in range. An empty text gives -1, so the
            // loop body never runs.
            val total = cmpl.length - 1

            // 循环：关键变量i，是当前要放到临时消息的字符串的位置
            for (i in 0..total step groupSize) {
                // 延迟 32 毫秒，实现流式输出效果
                delay(32)

                // 检查是否被取消
                if (model.chatPageCaseState.value == WelcomePageState.ShowCaseCancel) {
                    // 用户取消显示，重置状态
                    model.updateStreamState(ChatStream.Status.Idle)
                    coroutineScope.cancel()
                    break
                } else if (showCaseContentWithId != null && model.currentSession.value.id.isEmpty()) {
                    // 仍在显示案例内容，继续流式输出
                    model.updateStreamState(ChatStream.Status.Streaming)
                    // 逐段追加内容
                    it.cmpl += cmpl.substring(i, minOf(i + groupSize, cmpl.length))
                    // 更新消息列表 + 显示
                    model.updateMessages(listOf(userItem, kimiItem))
                } else if (model.currentSession.value.id.isEmpty()) {
                    // 案例内容已清除且会话 ID 为空，清空消息并停止显示案例内容
                    model.updateStreamState(ChatStream.Status.Idle)
                    model.updateMessages(listOf())
                    clearShowCaseContentWithStatus()
                    coroutineScope.cancel()
                    break
                } else {
                    // 当前会话的ID不为空，停止显示案例内容
                    clearShowCaseContentWithStatus()
                    coroutineScope.cancel()
                    break
                }
            }
        }
    }

    // 流式输出完成，重置状态
    if (showCaseContentWithId != null && model.currentSession.value.id.isEmpty()) {
        // Also reached at once when there is no zone or CMPL section, so the case is marked ended
        // without any animation.
        model.updateStreamState(ChatStream.Status.Idle)
        model.chatPageCaseState.value = WelcomePageState.ShowCaseEnd
    }
}
