/*
 * Draws a dialog body pinned to the bottom of the screen that can be closed by a tap outside it
 * and moved by a pointer handler. A full-size Column catches outside taps, and a weighted Spacer
 * pushes the content Box down to the bottom. One remembered offset state is passed to
 * DragToCloseDialogPointerInput and read back by the Box's offset modifier, so any value the
 * handler writes there moves the content.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.round

import com.composables.core.DialogState
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.noRippleClickable

/**
 * Implements a composable lambda, so an instance can be passed wherever dialog content is
 * expected; all behaviour comes from the constructor values.
 */
internal class DragToCloseDialogV2Content(
    private val dismissOnClickOutside: Boolean,
    private val onDismissRequest: () -> Unit,
    private val dialogState: DialogState,
    private val fullScreen: Boolean,
    private val draggable: Boolean,
    private val dragToCloseThreshold: Float,
    private val content: @Composable BoxScope.() -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {

        Column(
            modifier = Modifier
                .widthIn(max = 640.dp).fillMaxSize()
                .noRippleClickable {
                    // dialogState is hidden before the callback runs, so the dialog closes even if
                    // onDismissRequest does nothing itself.
                    if (dismissOnClickOutside) {
                        dialogState.visible = false
                        onDismissRequest()
                    }
                },
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // Takes all the leftover height, which pushes the dialog box to the bottom of the
            // column.
            Spacer(Modifier.weight(1f))

            // Plain remember with no keys, so the offset survives when the pointer handler below
            // is recreated.
            val bottomBottomDialogOffset = remember { KimiMutableState(Offset.Zero) }
            //全屏时不限制高度，否则按平台限制最大高度
            val windowFractionPercent = if (fullScreen) Dp.Unspecified else if (isAndroid()) 850.dp else 650.dp

            // Rebuilt only when draggable, the threshold, the callback or dialogState changes, and
            // each new handler receives the same offset state.
            val bottomState =
                remember(
                    draggable,
                    dragToCloseThreshold,
                    onDismissRequest,
                    dialogState
                ) {
                    DragToCloseDialogPointerInput(
                        draggable,
                        dragToCloseThreshold,
                        onDismissRequest,
                        dialogState,
                        bottomBottomDialogOffset
                    )
                }
            // Height is capped at 850dp on Android and 650dp elsewhere, or left unbounded when
            // fullScreen. The offset lambda reads the shared state, so a change to it shifts the
            // box.
            Box(
                Modifier
                    .heightIn(max = windowFractionPercent)
                    .wrapContentSize()
                    .offset { bottomBottomDialogOffset.value.round() }
                    //拦截内容区域的点击，避免触发外层的关闭
                    .noRippleClickable { }
                    .pointerInput(Unit, bottomState),
                contentAlignment = Alignment.BottomCenter
            ) {
                // Runs inside this Box, so the content is placed bottom-centre.
                content()

            }
        }
    }

}
