/*
 * Supplies the desktop side of shared expect declarations. The two scrollbar functions wrap
 * Compose Desktop's HorizontalScrollbar around an adapter for a LazyListState or ScrollState. Key
 * codes become readable names through AWT, and the default font family depends on the operating
 * system that JNA reports.
 */
package com.garnolio.kimichat

import androidx.compose.foundation.HorizontalScrollbar
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.text.font.FontFamily
import com.connectrpc.impl.ProtocolClient
import com.garnolio.kimichat.ui.theme.honorFontFamily
import com.sun.jna.Platform
import java.awt.event.KeyEvent

@Composable
actual fun KimiHorizontalLazyScrollbar(
    state: LazyListState,
    modifier: Modifier,
    reverseLayout: Boolean,
    source: MutableInteractionSource
) {
    // reverseLayout is passed through so the thumb tracks a list that is laid out from its end.
    HorizontalScrollbar(
        modifier = modifier,
        reverseLayout = reverseLayout,
        adapter = rememberScrollbarAdapter(state),
        interactionSource = source
    )
}

@Composable
actual fun KimiHorizontalScrollbar(
    state: ScrollState,
    modifier: Modifier,
    source: MutableInteractionSource
) {
    // A plain ScrollState is shown with reverseLayout fixed to false, so the thumb runs from start
    // to end.
    HorizontalScrollbar(
        modifier = modifier,
        reverseLayout = false,
        adapter = rememberScrollbarAdapter(state),
        interactionSource = source
    )
}

actual fun kimiGetKeyText(keyCode: Int): String {
    // AWT names the key from its virtual key code; for example, KeyEvent.VK_ENTER gives "Enter".
    return KeyEvent.getKeyText(keyCode)
}

actual fun initClient(): ProtocolClient {
    TODO("Not yet implemented")
}

@Composable
actual fun Mermaid(
    code: String,
    id: String,
    theme: Boolean,
    next: String,
    onStateFirst: () -> Unit,
    onStateSecond: () -> Unit,
    onStateThird: () -> Unit,
) {

}

actual fun captureMermaid(id: String, backgroundColor: Color): ImageBitmap? {
    return null
}

actual fun kimiDefaultFontFamily(): FontFamily? {
    // Only Windows gets honorFontFamily; every other system gets FontFamily.Default, so this
    // version never returns null.
    if (Platform.isWindows()) {
        return FontFamily.honorFontFamily
    }
    return FontFamily.Default
}
