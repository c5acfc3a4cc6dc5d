/*
 * Holds tracking data for one TTS playback: the entry method and start time, plus mutable fields
 * filled in as playback proceeds, from which latency is derived.
 */
package com.garnolio.kimichat.chat.tracker

import com.garnolio.kimichat.chat.model.MessageItem

data class TtsTrackInfo(
    val messageItem: MessageItem? = null,
    val speakEnterMethod: String,
    val start: Long,
    var startPlayTime: Long = 0L,
    val isAuto: Boolean = false,
    var speakStopReason: String = "others",
    var speakDuration: Long = 0L,
    var disappearWindowAction: String = "",
    var windowDragged: Boolean = false,
    var firstPlay: Boolean = true,
) {

    var playbackWindowVisible = false

    val latency: Long
        get() {
            // Stays zero until startPlayTime is set; for example, start 1000 and startPlayTime
            // 1350 give 350.
            return if (startPlayTime == 0L) {
                0L
            } else {
                startPlayTime - start
            }
        }
}
