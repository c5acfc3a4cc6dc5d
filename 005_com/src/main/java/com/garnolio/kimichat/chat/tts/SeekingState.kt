/*
 * Holds whether a seek is in progress and whether seeking happens on pause; both default to false.
 */
package com.garnolio.kimichat.chat.tts

data class SeekingState(
    val isSeeking: Boolean = false,
    val seekingOnPause: Boolean = false,
)
