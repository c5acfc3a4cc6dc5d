package com.garnolio.kimichat.chat.call

/**
 * Length of a call in milliseconds, as measured by CallTimer: the whole time since the start and
 * the part of it spent in the background.
 */
data class CallDuration(
    val totalDuration: Long,
    val backgroundDuration: Long
)
