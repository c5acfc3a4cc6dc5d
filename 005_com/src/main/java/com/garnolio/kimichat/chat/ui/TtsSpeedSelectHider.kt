/*
 * Waits 3.5 s and then hides the speed picker, but only if it was visible when called.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.common.state.KimiMutableState
import kotlinx.coroutines.delay

internal suspend fun hideSpeedSelectLater(showSpeedSelect: KimiMutableState<Boolean>) {
  if (showSpeedSelect.value) {
    delay(3500) // 延迟后自动隐藏语速选择
    showSpeedSelect.value = false
  }
}
