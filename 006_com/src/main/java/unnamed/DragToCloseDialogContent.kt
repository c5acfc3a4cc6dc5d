/*
 * Lays out dialog content at the bottom of a full-size column no wider than 640 dp, with a height
 * cap that depends on the mode and platform. Taps on the column can hide dialogState and call
 * onDismissRequest. The inner box absorbs its own taps so they never count as outside clicks. The
 * box is drawn shifted by a remembered offset state, and that same state is handed to
 * detectDragToClose.
 */
package unnamed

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
import androidx.compose.runtime.mutableStateOf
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
import com.garnolio.kimichat.ui.noRippleClickable

class DragToCloseDialogContent(
    private val dismissOnClickOutside: Boolean,
    private val onDismissRequest: () -> Unit,
    private val dialogState: DialogState,
    private val fullScreen: Boolean,
    private val draggable: Boolean,
    private val dragToCloseThreshold: Float,
    private val content: @Composable BoxScope.() -> Unit,
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .widthIn(max = 640.dp)
                .fillMaxSize()
                .noRippleClickable {
                    // Outside taps do nothing unless dismissOnClickOutside is set; visibility is
                    // cleared before onDismissRequest runs.
                    if (dismissOnClickOutside) {
                        dialogState.visible = false
                        onDismissRequest()
                    }
                },
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // The weighted spacer takes all leftover height, which pushes the Box to the bottom
            // edge.
            Spacer(Modifier.weight(1f))
            // Remembered so the drag offset survives recomposition; it starts at zero.
            val offset = remember { mutableStateOf(Offset.Zero) }
            // Dp.Unspecified leaves heightIn with no upper bound in full-screen mode; otherwise
            // the cap is 850 dp when isAndroid() returns true and 650 dp elsewhere.
            val maxHeight = when {
                fullScreen -> Dp.Unspecified
                isAndroid() -> 850.dp
                else -> 650.dp
            }

            // Use heightIn to make sure content won't exceed maxHeight
            Box(
                modifier = Modifier
                    .heightIn(max = maxHeight)
                    .wrapContentSize()
                    .offset { offset.value.round() }
                    // Swallows clicks so they don't reach the outside-dismiss handler
                    .noRippleClickable { }
                    .pointerInput(Unit) {
                        // detectDragToClose writes to the same offset state that the offset
                        // modifier above reads.
                        detectDragToClose(
                            draggable = draggable,
                            dragToCloseThreshold = dragToCloseThreshold,
                            onDismissRequest = onDismissRequest,
                            dialogState = dialogState,
                            dragOffset = offset
                        )
                    },
                contentAlignment = Alignment.BottomCenter,
                content = content
            )
        }
    }
}
