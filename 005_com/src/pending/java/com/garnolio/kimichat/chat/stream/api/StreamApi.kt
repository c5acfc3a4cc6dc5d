/*
 * Declares the chat stream contract, adding sending, cancelling, history loading by
 * LoadHistoryMode, remote paging, voting, interaction replies and subscription toggling to the
 * replay operations it inherits. Callbacks default to no-ops, so callers may omit them.
 */
package com.garnolio.kimichat.chat.stream.api

import com.garnolio.kimi.proto.kimi.chatty.v1.InteractionReply
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.model.MessageItem

interface StreamApi : ReplayStreamApi {

    /**
     * 检查并继续发送消息
     */
    fun checkContinue(id: String)

    /**
     * 加载历史记录
     */
    fun loadHistory(mode: LoadHistoryMode, callback: () -> Unit = {})

    /**
     * 发送消息
     */
    fun send(request: StreamRequest, callback: (Boolean) -> Unit = {})

    /**
     * 取消消息发送
     */
    fun cancel(callback: (Boolean) -> Unit = {})

    /**
     * isPositive picks the vote direction for the given MessageItem, and the callback receives a
     * Boolean.
     */
    fun vote(item: MessageItem, isPositive: Boolean, callback: (Boolean) -> Unit = {})

    /**
     * Unlike most operations here, this one takes no callback.
     */
    fun replyInteraction(id: String, reply: InteractionReply)

    /**
     * 远程加载更多
     */
    fun loadMore()

    /**
     * 调用 message subscribe 接口
     */
    fun subscribeMessage(id: String, subscribe: Boolean)
}
