/*
 * Holds one clip's playback state and builds "mm:ss / mm:ss" text from its millisecond position
 * and duration at construction.
 */
package com.garnolio.kimichat.voice

import com.garnolio.kimichat.chat.tts.TtsPlayStatus

data class AudioStatus(
    val currentPosition: Int,
    val totalDuration: Int,
    val playStatus: TtsPlayStatus = TtsPlayStatus.Init,
    val playing: Boolean = false,
) {
    val currentPositionStr: String = format(currentPosition)
    val totalDurationStr: String = format(totalDuration)
    val info = "$currentPositionStr / $totalDurationStr"

    fun format(ms: Int): String {
        // Truncates to whole seconds: 125000 ms gives "02:05". Minutes never wrap to hours, so
        // 3600000 ms gives "60:00".
        val min = ms / 1000 / 60
        val second = ms / 1000 % 60
        val minStr = if (min < 10) "0$min" else "$min"
        val secondStr = if (second < 10) "0$second" else "$second"
        return "$minStr:$secondStr"
    }
}
