/*
 * Provides a clickable, size-bounded row layout for menu entries. It also provides a modifier that
 * turns raw pointer enter and exit events into hover callbacks. MenuItemContent places the
 * caller's content horizontally inside a rounded ripple click target.
 */
package com.garnolio.kimichat

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.ui.roundRippleClickable

@Composable
fun MenuItemContent(
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    // Order matters because each modifier wraps the ones after it, so the click target encloses
    // the size limits and the 16 dp horizontal padding.
    Row(
        modifier = Modifier.roundRippleClickable(
            radius = 6.dp,
            offsetX = 4.dp,
            offsetY = 4.dp,
            onClick = onClick
        )
            .fillMaxWidth()
            .sizeIn(minWidth = 112.dp, minHeight = 32.dp, maxWidth = 280.dp)
            .padding(PaddingValues(horizontal = 16.dp, vertical = 2.dp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Content runs in RowScope, so callers can use weight and align on children, which are
        // centred vertically.
        content()
    }
}

// Reports pointer enter/exit events as hover state changes.
private fun Modifier.onHover(onHover: (Boolean) -> Unit): Modifier =
    this.pointerInput(Unit) {
        // Keyed on Unit, so the coroutine keeps running across recompositions.
        awaitPointerEventScope {
            // Ends only when the pointerInput coroutine is cancelled.
            while (true) {
                val event = awaitPointerEvent()
                // Move, press and other event types fall through without a callback.
                when (event.type) {
                    PointerEventType.Enter -> onHover(true)
                    PointerEventType.Exit -> onHover(false)
                }
            }
        }
    }
