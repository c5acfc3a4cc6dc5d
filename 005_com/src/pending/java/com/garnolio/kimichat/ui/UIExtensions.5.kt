package com.garnolio.kimichat.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import com.composables.core.Dialog
import com.composables.core.DialogScope
import com.composables.core.DialogState
import com.composables.core.doNothing
import com.garnolio.kimichat.common.log.Log

@Composable
fun measuredTextWidth(text: String, style: TextStyle): Int {
    val measurer = rememberTextMeasurer()
    // Keyed on nothing, so the width is measured once per composition slot; later changes to text
    // or style keep returning the first width.
    return remember { measurer.measure(text, style).size.width }
}

@Composable
fun measureText(
    text: String,
    style: TextStyle,
    constraints:Constraints = Constraints(),
): TextLayoutResult {
    val measurer = rememberTextMeasurer()
    // Only text is a key; a new style or constraints with the same text reuse the earlier layout.
    return remember(text) { measurer.measure(text, style , constraints = constraints) }
}

/**
 * The default padding is converted from 4.dp to pixels with the current density.
 */
@Composable
fun Modifier.drawBackground(
    color: Color,
    shape: Shape = CircleShape,
    padding: Float = 4.dp.toPx()
) = this.then(Modifier.drawBehind(remember(shape, color, padding) {
    {
        // Origin stays at 0,0, so the padding only extends the shape right and down, by the full
        // padding on each axis.
        val bound = Rect(0f, 0f, this.size.width + padding, this.size.height + padding)

        this.drawOutline(
            outline = shape.createOutline(bound.size, layoutDirection, this),
            color = color
        )
    }
}))

fun LazyListState.itemBottomFullyVisible(index: Int): Boolean {
    val layoutInfo = layoutInfo
    val item = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
    return if (item != null) {
        val viewportHeight = layoutInfo.viewportEndOffset
        // Item bottom, measured on the same axis as viewportEndOffset.
        val itemY = item.offset + item.size
        itemY <= viewportHeight
    } else {
        // An index outside visibleItemsInfo, including off-screen or invalid, counts as not
        // visible.
        false
    }
}

fun LazyListState.itemFullyVisibleHorizontal(index: Int): Boolean {
    val layoutInfo = layoutInfo
    val item = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
    return if (item != null) {
        val viewportHeight = layoutInfo.viewportStartOffset
        val viewportWidth = layoutInfo.viewportEndOffset
        // Item end is checked against the viewport span (end minus start) plus 5px. With start 0,
        // end 300, offset 200 and size 104, 304 <= 305 passes.
        val itemS = item.offset + item.size
        // allows a few pixels of overflow past the viewport end
        itemS <= (viewportWidth - viewportHeight) + 5
    } else {
        false
    }
}


@Stable
fun Modifier.onGloballyPositionedWithInterval(interval:Int = 100, onGloballyPositioned: (LayoutCoordinates) -> Unit) = then(
    OnGloballyPositionedElement(
        interval,
        onGloballyPositioned = onGloballyPositioned
    )
)

fun LayoutCoordinates.safeBoundsInWindow():Rect {
    return try {
        // Any Throwable yields Rect.Zero, so callers cannot tell a failure from a real zero-size
        // bound at the origin.
        this.boundsInWindow()
    } catch (e:Throwable) {
        Rect.Zero
    }
}

fun LayoutCoordinates.safePositionInWindow():Offset {
    return try {
        // Any Throwable yields Offset.Zero, indistinguishable from a real top-left position.
        this.positionInWindow()
    } catch (e:Throwable) {
        Offset.Zero
    }
}

fun FocusRequester.safeRequestFocus() {
    try {
        // Failures are only logged; focus simply stays where it was.
        this.requestFocus()
    } catch (e:Throwable) {
        Log.e(tag = "FocusRequester") { "safeRequestFocus : requestFocus error" }
    }
}

@ExperimentalMaterial3Api
@Composable
fun KimiBasicAlertDialog(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    properties: DialogProperties = DialogProperties(),
    content: @Composable () -> Unit
) {
    BasicAlertDialog(onDismissRequest, modifier, properties, content)
}

@Composable
fun KimiCommonDialog(
    state: DialogState,
    properties: com.composables.core.DialogProperties = com.composables.core.DialogProperties(),
    onDismiss: (() -> Unit)? = doNothing,
    content: @Composable DialogScope.() -> Unit
) {
    Dialog(state, properties, onDismiss,content)
}
