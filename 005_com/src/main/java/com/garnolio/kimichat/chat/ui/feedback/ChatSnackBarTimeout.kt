/*
 * Suspends the calling coroutine for 3000 ms, then invokes onTimeOut once.
 */
package com.garnolio.kimichat.chat.ui.feedback

import kotlinx.coroutines.delay

private suspend fun chatSnackBarTimeout(onTimeOut : () -> Unit) {
    delay(3000)
    onTimeOut()
}
