/*
 * Suspends for 500 ms, then sets the given refreshing state to false.
 */
package com.garnolio.kimichat.chat.ui.history

import com.garnolio.kimichat.common.state.KimiMutableState
import kotlinx.coroutines.delay

internal suspend fun stopRefreshingAfterDelay(isRefreshing: KimiMutableState<Boolean>) {
    // If the coroutine is cancelled during this delay, the state is left unchanged.
    delay(500L)
    isRefreshing.value = false
}
