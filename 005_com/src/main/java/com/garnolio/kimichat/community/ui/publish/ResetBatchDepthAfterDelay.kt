/*
 * Waits 2000 ms, then calls androidResetBatchDepth; cancelling during the wait skips the call.
 */
package com.garnolio.kimichat.community.ui.publish

import com.garnolio.kimichat.androidResetBatchDepth
import kotlinx.coroutines.delay

suspend fun resetBatchDepthAfterDelay() {
    delay(2000)
    androidResetBatchDepth()
}
