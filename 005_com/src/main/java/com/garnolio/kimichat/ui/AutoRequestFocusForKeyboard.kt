/*
 * Launches a coroutine in the given scope that waits 300 ms and then requests focus, so the caller
 * does not wait for the delay.
 */
package com.garnolio.kimichat.ui

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun autoRequestFocusForKeyboard(
    scope: CoroutineScope,
    focusRequester: FocusRequester
) {
    scope.launch {
        /**
         * 延迟300毫秒请求焦点。
         */
        delay(300L)
        focusRequester.safeRequestFocus()
    }
}
