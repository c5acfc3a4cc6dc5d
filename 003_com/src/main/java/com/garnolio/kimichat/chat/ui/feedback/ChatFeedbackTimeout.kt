/*
 * Suspends the calling coroutine for 3000 ms, then calls onTimeOut; cancellation during the delay
 * skips the callback.
 */
package com.garnolio.kimichat.chat.ui.feedback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ChatFeedbackTimeout(
    private val onTimeOut: () -> Unit,
) {
    suspend operator fun CoroutineScope.invoke() {
        delay(3000L)
        onTimeOut()
    }
}
