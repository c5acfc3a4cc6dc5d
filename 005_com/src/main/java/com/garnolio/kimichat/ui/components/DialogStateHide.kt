/*
 * Hides a dialog when its disposable effect ends, by clearing the visible flag on the held
 * DialogState.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.DisposableEffectResult

import com.composables.core.DialogState

class DialogStateHide(
    private val dialogState: DialogState
) : DisposableEffectResult {
    override fun dispose() {
        dialogState.visible = false
    }
}
