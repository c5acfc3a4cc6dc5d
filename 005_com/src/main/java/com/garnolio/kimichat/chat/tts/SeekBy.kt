/*
 * Describes a seek target as an absolute time, a media item id or a relative step in milliseconds;
 * each kind carries autoPlay, which defaults to false.
 */
package com.garnolio.kimichat.chat.tts

sealed class SeekBy(open val autoPlay: Boolean) {
    data class Position(override val autoPlay: Boolean = false, val time: Long) :
        SeekBy(autoPlay)

    data class MediaItem(override val autoPlay: Boolean = false, val mediaItemId: String) :
        SeekBy(autoPlay)

    data class Step(override val autoPlay: Boolean = false, val stepTimeMs: Long) :
        SeekBy(autoPlay)
}
