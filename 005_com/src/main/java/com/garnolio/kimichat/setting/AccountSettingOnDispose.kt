/*
 * Acts as the result of a Compose DisposableEffect: when that effect is disposed, it sets the
 * shared at-settings-page state back to false.
 */
package com.garnolio.kimichat.setting

import androidx.compose.runtime.DisposableEffectResult
import com.garnolio.kimichat.common.state.KimiMutableState

/**
 * 离开设置页时将 [isAtSettingPage] 重置为 false。
 */
internal class AccountSettingOnDispose(
    private val isAtSettingPage: KimiMutableState<Boolean>,
) : DisposableEffectResult {
    override fun dispose() {
        isAtSettingPage.value = false
    }
}
