/*
 * Pointer-input step that, on the first touch down, restores a saved editing type into the model
 * and then requests focus for the edit box.
 */
package com.garnolio.kimichat.community.ui.common

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState

internal class EditBoxPointerHandler(
    private val uiState: MomentDetailUIState,
    private val savedEditingType: String
) {

    suspend fun AwaitPointerEventScope.invoke() {
        // The Initial pass sees the press before child elements handle it; this suspends until a
        // down arrives.
        awaitFirstDown(pass = PointerEventPass.Initial)
        uiState.model.editingTypeState = savedEditingType
        uiState.focusHandler.requestFocus()
    }
}
