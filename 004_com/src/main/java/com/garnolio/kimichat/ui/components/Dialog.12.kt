/*
 * Lays out a bottom sheet that closes on back press, on a tap on the backdrop around it, or on a
 * drag down. DraggableToCloseContent puts the sheet at the bottom of a full-screen backdrop
 * column. The sheet and its optional indicator strip both run dragToClose with the same offset and
 * measured-height states, so a drag on either one moves the same sheet. dragToClose adds up the
 * vertical movement into the offset, which the sheet reads when it is placed. On release it checks
 * that offset against half the sheet's height. DraggableToCloseState decides back handling, insets
 * and whether the indicator is shown.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.common.state.KimiMutableState
import kotlin.math.roundToInt

// Animated content of the draggable-to-close sheet: a back handler, a bottom-aligned sheet
// that follows the drag offset, and an optional drag indicator on top of the content.
@Composable
private fun AnimatedVisibilityScope.DraggableToCloseContent(
    state: DraggableToCloseState,
    onDismiss: () -> Unit,
    topGap: Dp,
    backgroundColor: Color,
    content: @Composable ColumnScope.() -> Unit,
    indicationColor: Color,
) {
    // A back press calls the same onDismiss as a backdrop tap or a long enough drag.
    BackHandler(state.dismissOnBackPress) { onDismiss() }
    // This outer column is the backdrop, at most 640dp wide; a tap that no inner click handler
    // takes calls onDismiss.
    Column(
        modifier = Modifier
            .widthIn(max = 640.dp)
            .fillMaxSize()
            .noRippleClickable { onDismiss() },
        verticalArrangement = Arrangement.Bottom,
    ) {
        // The weighted spacer takes all the leftover height, which pushes the sheet to the bottom
        // edge.
        Spacer(Modifier.weight(1f))
        // Only y is ever set, and dragToClose keeps it at zero or above, so the sheet never rises
        // above where it rests.
        val offsetState = remember { KimiMutableState(Offset.Zero) }
        // Height of the whole sheet, so a drag on the indicator needs the same distance to close.
        val sheetHeight = remember { KimiMutableState(0) }
        // The offset comes first in the chain, so it moves the whole sheet. The clip and
        // background come after the top padding, so the topGap stays uncoloured. onSizeChanged
        // comes after the paddings, so sheetHeight does not count topGap or the inset paddings.
        Column(
            modifier = Modifier
                .offset { IntOffset(0, offsetState.value.y.roundToInt()) }
                .statusBarsPadding()
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top = topGap)
                .clip(
                    RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    )
                )
                .background(backgroundColor)
                .then(if (state.immersive) Modifier else Modifier.navigationBarsPadding())
                // Swallows clicks so they don't reach the dismissing backdrop.
                .noRippleClickable { }
                .onSizeChanged { sheetHeight.value = it.height }
                .pointerInput(Unit) { dragToClose(onDismiss, offsetState, sheetHeight) }
        ) {
            // This is also the height of the indicator strip's touch area.
            val indicationHeight = 20.dp
            // The Box stacks the indicator strip on top of the content.
            Box {
                // Outside immersive mode, the content starts below the 20dp strip. In immersive
                // mode the content starts at the top and the strip overlaps it.
                Column(modifier = Modifier.padding(top = if (state.immersive) 0.dp else indicationHeight)) {
                    content()
                }
                // The strip has its own drag detector because it is drawn over the content, so it
                // gets touches in that area first.
                if (state.hasIndication) {
                    Box(
                        modifier = Modifier
                            .height(indicationHeight)
                            .fillMaxWidth()
                            .noRippleClickable { }
                            .pointerInput(Unit) { dragToClose(onDismiss, offsetState, sheetHeight) },
                        contentAlignment = Alignment.Center,
                    ) {
                        // This is the visible 33 by 4 dp pill, centred in the strip.
                        Spacer(
                            Modifier
                                .height(4.dp)
                                .width(33.dp)
                                .background(indicationColor, RoundedCornerShape(10.dp))
                        )
                    }
                }
            }
        }
    }
}

// Moves the sheet down while dragging; dismisses it when released far enough, otherwise snaps back.
private suspend fun PointerInputScope.dragToClose(
    onDismiss: () -> Unit,
    offsetState: KimiMutableState<Offset>,
    sheetHeight: KimiMutableState<Int>,
) {
    // Each drag step is added to the current y and clamped at zero. For example, at y = 50 a step
    // of -80 gives 0. A cancelled drag snaps back without dismissing.
    detectVerticalDragGestures(
        onDragEnd = {
            if (offsetState.value.y > sheetHeight.value / 2f) {
                // The threshold is half the sheet's height for both the sheet and the indicator,
                // so a 600 px sheet closes past 300 px. The offset is reset either way.
                onDismiss()
            }
            offsetState.value = Offset.Zero
        },
        onDragCancel = { offsetState.value = Offset.Zero },
        onVerticalDrag = { change, dragAmount ->
            change.consume()
            offsetState.value = Offset(0f, (offsetState.value.y + dragAmount).coerceAtLeast(0f))
        },
    )
}
