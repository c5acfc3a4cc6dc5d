/*
 * An empty error returns at once; otherwise the caller suspends three seconds before blanking it.
 */
package com.garnolio.kimichat.shortcut

import kotlinx.coroutines.delay

/** 错误消息非空时，3 秒后将其清除。 */
internal suspend fun clearErrorAfterDelay(state: ScreenshotState) {
    if (state.errMessage.isNotEmpty()) {
        delay(3000)
        state.errMessage = ""
    }
}
