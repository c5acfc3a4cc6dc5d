/*
 * Listener contract for call events: chat ready, each new round, and hang-up with duration and
 * flags; onNewChatReady defaults to doing nothing.
 */
package com.garnolio.kimichat.chat.call

/**
 * KimiCall事件监听接口
 * 封装了KimiCall的各个事件节点
 */
interface CallEventLister {

    /**
     * 新对话已准备好
     */
    fun onNewChatReady(shareChatId: String) {}

    /**
     * 新轮次开始
     */
    fun onNewChatRound(shareChatId: String)

    /**
     * 挂断
     */
    fun onHangUp(chatId: String, duration: Long, isConfirmed: Boolean, isKitchen: Boolean)

    /**
     * The companion is a no-op listener, so the interface name itself can be passed as a default.
     */
    companion object : CallEventLister {
        override fun onNewChatReady(shareChatId: String) {}
        override fun onNewChatRound(shareChatId: String) {}
        override fun onHangUp(chatId: String, duration: Long, isConfirmed: Boolean, isKitchen: Boolean) {}
    }
}
