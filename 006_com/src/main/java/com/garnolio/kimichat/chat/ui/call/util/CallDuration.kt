/*
 * Holds a call's total elapsed time and the part spent in background.
 */
package com.garnolio.kimichat.chat.ui.call.util

data class CallDuration(
    val totalDuration: Long,
    val backgroundDuration: Long
)
