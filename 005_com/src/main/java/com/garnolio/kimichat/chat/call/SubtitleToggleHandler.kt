/*
 * Toggles call subtitle display, then reports the resulting subtitle setting to the tracker.
 */
package com.garnolio.kimichat.chat.call

class SubtitleToggleHandler {
    suspend operator fun invoke(event: ChatCallEvents.SetShowSubtitle){
        ChatCallContext.toggleKimiSubtitleShow()
        CallTracker.voiceCallSubtitleClick(ChatCallContext.callSetting.value.showCallSubtitle)
    }
}
