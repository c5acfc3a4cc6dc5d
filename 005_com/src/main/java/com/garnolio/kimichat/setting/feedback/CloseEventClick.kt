/*
 * Turns the close callback into a no-argument click that sends CloseEvent.
 */
package com.garnolio.kimichat.setting.feedback

class CloseEventClick(
    private val onEvent: (ChatScreenFeedbackViewModel.CloseEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(ChatScreenFeedbackViewModel.CloseEvent)
    }
}
