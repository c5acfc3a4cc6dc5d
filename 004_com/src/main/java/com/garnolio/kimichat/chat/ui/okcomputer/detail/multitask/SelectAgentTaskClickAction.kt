package com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import kotlin.jvm.internal.Ref

/**
 * Click action of a multi-task tab (RoundRippleClickable): selects the tab's agent task, as the
 * task tabs of OkcDetailToolMultiTaskContent do with ChatEvents.OKCEvents.SelectAgentTask.
 * [lastClickTime] holds the time of the last accepted click; a click within
 * [MIN_CLICK_INTERVAL_MS] of it is dropped, so a double tap selects once.
 */
internal class SelectAgentTaskClickAction(
    private val lastClickTime: Ref.LongRef,
    private val onEvent: (Event) -> Unit,
    private val messageUIData: MessageUIData,
    private val block: Block,
) : () -> Unit {

    override fun invoke() {
        val now = System.currentTimeMillis()
        // A dropped click leaves the timestamp alone, so the 500 ms window runs from the last
        // accepted click.
        if (now - lastClickTime.element < MIN_CLICK_INTERVAL_MS) return
        lastClickTime.element = now
        // The event carries both the message id and the block, which ties the selection to this
        // message's tab.
        onEvent(ChatEvents.OKCEvents.SelectAgentTask(messageUIData.id, block))
    }

    private companion object {
        const val MIN_CLICK_INTERVAL_MS = 500L
    }
}
