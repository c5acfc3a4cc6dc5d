/*
 * Lays out one context-menu row: a rounded ripple click target sized between fixed bounds with its
 * content centered vertically. A private Modifier extension also runs hoverScope inside a
 * pointer-input event scope to report hover changes.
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
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.ui.roundRippleClickable

@Composable
internal fun MenuItemContent(onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    // The click modifier is applied before sizing and padding, so the whole row, padding included,
    // reacts to clicks; width is kept within 112 to 280 dp and height at least 32 dp.
    Row(
        modifier = Modifier
            .roundRippleClickable(
                cornerRadius = 6.dp,
                rippleOffsetX = 4.dp,
                rippleOffsetY = 4.dp,
                onClick = onClick,
            )
            .fillMaxWidth()
            .sizeIn(minWidth = 112.dp, minHeight = 32.dp, maxWidth = 280.dp)
            .padding(PaddingValues(horizontal = 16.dp, vertical = 2.dp)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        content()
    }
}

@OptIn(ExperimentalComposeUiApi::class)
private fun Modifier.onHover(onHover: (Boolean) -> Unit) = this.pointerInput(Unit) {
    awaitPointerEventScope {
        hoverScope(onHover)
    }
}
