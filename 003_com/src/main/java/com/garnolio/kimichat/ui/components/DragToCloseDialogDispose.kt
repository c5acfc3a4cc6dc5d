/*
 * Acts as a disposable-effect result that, when the effect leaves composition, logs at error level
 * and hides the dialog through its shared DialogState.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.DisposableEffectResult
import com.composables.core.DialogState
import com.garnolio.kimichat.common.log.Log

/**
 * [DisposableEffectScope.onDispose] 回调：记录日志并关闭 [DialogState]。
 */
internal class DragToCloseDialogDispose(
    private val dialogState: DialogState
) : DisposableEffectResult {

    override fun dispose() {
        Log.e("com.garnolio.kimichat.ui.components.DragToCloseDialog") { "dispose" }
        dialogState.visible = false
    }
}
