package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned

import com.garnolio.kimichat.common.state.KimiMutableState

import kotlinx.coroutines.CoroutineScope

@Composable
fun rememberPressAndHoldState(scope: CoroutineScope = rememberCoroutineScope()): PressAndHoldState {
    // Created once per composition site; a different scope passed on later recompositions is not
    // picked up.
    return remember { PressAndHoldState(scope) }
}

@Composable
fun PressAndHold(
    modifier: Modifier,
    pressAndHoldState: PressAndHoldState,
    enable: Boolean = true,
    onClickEnable: Boolean = false,
    onClick: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit
) {
    rememberCoroutineScope()
    // Holds the measured width and height as x and y so the gesture can read the current size.
    var boxSize by remember { KimiMutableState(Offset.Zero) }
    Box(
        modifier
            .onGloballyPositioned { layoutCoordinates ->
                boxSize = Offset(
                    layoutCoordinates.size.width.toFloat(),
                    layoutCoordinates.size.height.toFloat()
                )
            }
            .pointerInput(Unit) {
                // The block is keyed on Unit, so it does not restart when enable changes after the
                // first run.
                if (enable.not()) return@pointerInput
                awaitEachGesture {
                    // boxSize is read through the state delegate here, giving the latest layout
                    // size at each gesture.
                    pressAndHoldGesture(pressAndHoldState, onClickEnable, onClick, boxSize)
                }
            }
    ) {
        content()
    }
}
