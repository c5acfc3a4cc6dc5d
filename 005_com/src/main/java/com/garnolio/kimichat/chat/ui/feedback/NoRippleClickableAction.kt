/*
 * Wraps a close handler as a no-argument function that sends ChatFeedbackViewModel.CloseEvent.
 * When singleClick is true the event goes through singleClickAction; otherwise it is sent at once.
 */
package com.garnolio.kimichat.chat.ui.feedback

import com.garnolio.kimichat.setting.feedback.ChatFeedbackViewModel
import com.garnolio.kimichat.ui.singleClickAction

class NoRippleClickableAction(
    private val singleClick : Boolean,
    private val onEvent: (ChatFeedbackViewModel.CloseEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        if (singleClick){
            singleClickAction {
                onEvent(ChatFeedbackViewModel.CloseEvent)
            }
        }else{
            onEvent(ChatFeedbackViewModel.CloseEvent)
        }

    }

}
