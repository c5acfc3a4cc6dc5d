/*
 * Declares callbacks for call events; onNewChatReady has a default empty body, so implementers
 * must supply only the other two.
 */
package com.garnolio.kimichat.chat.ui.call

interface CallEventLister {
    fun onNewChatReady(chatId: String) {}

    fun onNewChatRound(chatId: String)

    fun onHangUp(chatId: String, duration: Long, byUser: Boolean)

    /**
     * The companion implements every callback as a no-op, so the interface name itself works as a
     * default listener.
     */
    companion object : CallEventLister {
        override fun onNewChatReady(chatId: String) {}

        override fun onNewChatRound(chatId: String) {}

        override fun onHangUp(chatId: String, duration: Long, byUser: Boolean) {}
    }
}
