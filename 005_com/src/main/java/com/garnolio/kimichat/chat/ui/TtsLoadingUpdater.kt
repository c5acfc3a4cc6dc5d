/*
 * Shows the TTS loading indicator only once loading has lasted 500 ms, and hides it as soon as
 * loading ends.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun CoroutineScope.updateTtsLoading(
  model: ChatModel,
  delayJob: KimiMutableState<Job?>,
  showLoading: KimiMutableState<Boolean>,
) {
  // Cancel the pending timer so that repeated calls keep at most one timer running.
  delayJob.value?.cancel()
  if (model.chatTtsStatus.loading && !showLoading.value) {
    delayJob.value = launch {
      delay(500)
      // Check again after the wait, so loading that ended within 500 ms never shows the indicator.
      if (model.chatTtsStatus.loading) {
        showLoading.value = true
      }
    }
  } else if (!model.chatTtsStatus.loading) {
    showLoading.value = false
  }
}
