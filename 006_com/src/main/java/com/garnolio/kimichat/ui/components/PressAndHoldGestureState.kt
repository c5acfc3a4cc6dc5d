package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.garnolio.kimichat.common.log.Log

/**
 * Writes [status] into the press-and-hold state. Equal values are skipped, so a pointer that
 * stays in the same area does not write state (and recompose) on every move.
 */
internal fun pressAndHoldUpdateStatus(state: MutableState<PressAndHoldStatus>, status: PressAndHoldStatus) {
    if (state.value == status) return
    // Logged after the equality check, so only real transitions are logged, not every pointer
    // move.
    Log.d("PressAndHold") { "updateStatus: $status" }
    state.value = status
}

/** Current size of the press area, as measured by the box that hosts the gesture (x = width, y = height). */
internal fun pressAndHoldBoxSize(boxSize: MutableState<Offset>): Offset = boxSize.value
