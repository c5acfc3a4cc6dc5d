/*
 * Holds tracking data for one text-to-speech playback, with mutable fields updated as playback
 * proceeds.
 */
package com.garnolio.kimichat.chat.tracker

import com.garnolio.kimichat.chat.model.MessageItem

data class TtsTrackInfo(
    val messageItem: MessageItem? = null,
    val speakEnterMethod: String,
    val start: Long, // ms
    var startPlayTime: Long = 0L,
    val isAuto: Boolean = false,
    var speakStopReason: String = "others",
    var speakDuration: Int = 0,
    var disappearWindowAction: String = "",
    var windowDragged: Boolean = false,
    var firstPlay: Boolean = true
){
    var playbackWindowVisible: Boolean = false
    /**
     * This is 0 until startPlayTime is set. For example, start 1000 and startPlayTime 1350 give
     * 350.
     */
    val latency: Long get() = if (startPlayTime == 0L) 0 else startPlayTime - start
}
