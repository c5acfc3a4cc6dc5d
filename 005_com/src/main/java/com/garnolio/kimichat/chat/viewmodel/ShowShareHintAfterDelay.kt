/*
 * Waits three seconds, then asks the model to check the share hint.
 */
package com.garnolio.kimichat.chat.viewmodel

import kotlinx.coroutines.delay

private suspend fun ChatViewModel.showShareHintAfterDelay() {
    delay(3_000)
    model.checkShowShareHint()
}
