/*
 * Hides a dialog by setting its state's visible flag to false when the effect is disposed.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.DisposableEffectResult
import com.composables.core.DialogState

internal class HideOnDispose(private val dialogState: DialogState) : DisposableEffectResult {

    override fun dispose() {
        dialogState.visible = false
    }
}
