/*
 * Holds the current press-and-hold status as observable state and broadcasts each change on a
 * shared flow; updateStatus keeps both in step.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.chat.call.clone.PressAndHoldStatus
import com.garnolio.kimichat.common.state.KimiMutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 按住说话的状态管理
 */
class PressAndHoldState(val scope: CoroutineScope) {
    var status: PressAndHoldStatus by KimiMutableState(PressAndHoldStatus.Initial)
    val flow = MutableSharedFlow<PressAndHoldStatus>()

    fun updateStatus(status: PressAndHoldStatus) {
        // Repeated statuses are dropped, so flow collectors see only actual changes.
        if (status == this.status) {
            return
        }

        this.status = status
        scope.launch { flow.emit(status) }
    }
}
