/*
 * On dispose, reads the shared back-press state and clears the web page cache only when it still
 * holds InitialTouch, passing a reason string for the clear.
 */
package com.garnolio.kimichat

import androidx.compose.runtime.getValue

import androidx.compose.runtime.DisposableEffectResult

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.webview.clearWebPageCache

class BackPressDisposable(private val backPressState: KimiMutableState<BackPress>) :
    DisposableEffectResult {
    override fun dispose() {
        // App 退出了
        val backPress by backPressState
        if (backPress == BackPress.InitialTouch) {
            clearWebPageCache("MainActivity exited")
        }
    }
}
