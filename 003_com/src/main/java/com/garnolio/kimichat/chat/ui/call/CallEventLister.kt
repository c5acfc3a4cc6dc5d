/*
 * Declares callbacks for new chat rounds, hang-up and chat readiness; onNewChatReady defaults to
 * doing nothing.
 */
package com.garnolio.kimichat.chat.ui.call

interface CallEventLister {

    fun onNewChatRound(roundId: String)

    fun onHangUp(chatId: String, durationMs: Long, needConfirm: Boolean, fromUser: Boolean)

    fun onNewChatReady(chatId: String) {}

    /**
     * The companion is a do-nothing listener, so CallEventLister itself serves as the default.
     */
    companion object : CallEventLister {
        override fun onNewChatRound(roundId: String) = Unit

        override fun onNewChatReady(chatId: String) = Unit

        override fun onHangUp(chatId: String, durationMs: Long, needConfirm: Boolean, fromUser: Boolean) = Unit

    }
}
