/*
 * Shows a small rounded text tip inside an animated-visibility scope, taking its text from a
 * MutableState the caller owns. It resets that state to an empty string two seconds after each
 * change, and again when the content leaves composition.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kotlinx.coroutines.delay

class ShortCutWindowTip(private val tipState: MutableState<String>) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        KimiText(
            tipState.value,
            modifier = Modifier.clip(
                RoundedCornerShape(16.dp)
            ).border(
                1.dp,
                KimiComposeTheme.colors.borderStroke,
                RoundedCornerShape(16.dp)
            ) .background(
                KimiComposeTheme.colors.fullSurface,
            ).padding(
                horizontal = 12.dp,
                vertical = 4.dp
            ),
            color = KimiComposeTheme.colors.textInvert,
            fontSize = 12.sp
        )
        // Keyed on the text, so a new tip restarts the two-second timer. Clearing the text to an
        // empty string also relaunches the effect once, and that run writes the empty string
        // again.
        LaunchedEffect(tipState.value) {
            delay(2000)
            tipState.value = ""
        }
        // With a Unit key this registers once per entry into composition, so the text is still
        // cleared if the content is removed before the timer fires.
        DisposableEffect(key1 = Unit) {
            onDispose {
                tipState.value = ""
            }
        }
    }
}
