/*
 * Types out a string progressively: a remembered index state selects a prefix of the text, and a
 * launched coroutine advances that index by two characters every 20 ms. The prefix is drawn in
 * themed text whose height changes animate. When the welcome has already been shown, the full text
 * appears at once and showDone is not called.
 */
package com.garnolio.kimichat.chat.ui.animate

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kotlinx.coroutines.delay

@Composable
fun AnimatedCharText(
    text:String,
    modifier: Modifier = Modifier,
    hasShowWelcome:Boolean,
    showDone:()  -> Unit
) {
    // The index is recreated when the flag or the text length changes, so new text restarts the
    // reveal.
    val displayIndex = remember(hasShowWelcome,text.length) {
        mutableIntStateOf(
            if (hasShowWelcome) {
                text.length
            } else {
                0
            }
        )
    }
    // Reveals the text two characters at a time, then reports completion
    LaunchedEffect(text,hasShowWelcome) {
        var index = 2
        val typingDelayInMs = 20L
        // For length 5 the index goes 2, 4, 6, then is set to 5 before showDone; empty text never
        // calls showDone.
        if (!hasShowWelcome && displayIndex.intValue < text.length) {
            displayIndex.intValue = index
            while (index < text.length) {
                delay(typingDelayInMs)
                index += 2
                displayIndex.intValue = index
            }
            displayIndex.intValue = text.length
            showDone()
        }
    }

    val displayS= remember(text,displayIndex.intValue) {
        derivedStateOf {
            // The loop can overshoot the length by one, so the index is capped before take.
            text.take(displayIndex.intValue.coerceAtMost(text.length))
        }
    }

    KimiText(
        displayS.value,
        modifier = modifier
            .heightIn(min = 52.dp)
            .animateContentSize(
                animationSpec = tween(durationMillis = 50, easing = LinearEasing)
            ),
        style = KimiComposeTheme.typography.markdownB1Content,
        color = KimiComposeTheme.colors.labelsPrimary
    )
}
