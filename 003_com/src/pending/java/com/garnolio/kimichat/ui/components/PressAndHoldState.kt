/*
 * Keeps a press-and-hold status as observable state and also sends each change on a shared flow
 * through the given scope.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.chat.ui.call.clone.PressAndHoldStatus
import com.garnolio.kimichat.common.state.KimiMutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class PressAndHoldState(
    val scope: CoroutineScope
) {
    var status by KimiMutableState<PressAndHoldStatus>(initialValue = PressAndHoldStatus.Initial)
    val flow = MutableSharedFlow<PressAndHoldStatus>()

    fun updateStatus(status: PressAndHoldStatus) {
        // Repeats are dropped. The flow has no replay, so a change is lost if nothing is
        // collecting when it is sent.
        if (status != this.status) {
            this.status = status
            scope.launch {
                flow.emit(status)
            }
        }
    }
}
