package com.garnolio.kimichat.community.ui.publish

import kotlinx.coroutines.delay

/**
 * Suspends the caller for 150 ms and does nothing else.
 */
suspend fun waitBeforeShowingAtBotList() {
    delay(150)
}
