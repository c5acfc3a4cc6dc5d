/*
 * Reveals a string two characters every 20 ms in a themed text view, unless the welcome was
 * already shown, and calls showDone once the whole text is visible. A state index is reset when
 * the flag or text length changes, advanced by a coroutine, and read by a derived state that
 * slices the text.
 */
package com.garnolio.kimichat.chat.ui.animate

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kotlinx.coroutines.delay
import kotlin.math.min

@Composable
fun AnimatedCharText(
    text: String,
    hasShowWelcome: Boolean,
    showDone: () -> Unit
) {
    val delay = 20L
    val addCharNum = 2

    // Starts at 0 for a fresh reveal, or at full length so already-shown text appears at once.
    val displayIndex = remember(hasShowWelcome, text.length) {
        mutableIntStateOf(if (!hasShowWelcome) 0 else text.length)
    }

    val color = KimiComposeTheme.colors.labelsPrimary
    val textStyle = KimiComposeTheme.typography.markdownB1Content

    LaunchedEffect(text, hasShowWelcome) {
        if (!hasShowWelcome && displayIndex.intValue < text.length) {
            displayIndex.intValue = addCharNum
            var index = addCharNum
            // The index can overshoot: with length 5 it goes 2, 4, 6, then is set back to 5 before
            // showDone.
            while (index < text.length) {
                delay(delay)
                index += addCharNum
                displayIndex.intValue = index
            }
            displayIndex.intValue = text.length
            showDone()
        }
    }

    val displayText by remember(text, displayIndex.intValue) {
        // Clamps the index to the text length before slicing.
        derivedStateOf { text.take(min(displayIndex.intValue, text.length)) }
    }

    KimiText(
        text = displayText,
        /** 最小高度 52dp；随着字符逐步显示，内容尺寸平滑动画扩展 */
        modifier = Modifier
            .heightIn(min = 52.dp)
            .animateContentSize(tween(50, easing = LinearEasing)),
        color = color,
        style = textStyle,
    )
}
