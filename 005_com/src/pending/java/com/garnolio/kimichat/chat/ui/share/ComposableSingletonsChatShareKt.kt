/*
 * Supplies a shared content lambda for an AnimatedVisibility scope that fills the available space
 * with a dark overlay and consumes taps on it.
 */
package com.garnolio.kimichat.chat.ui.share

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color

/**
 * The lambda is an object property, so it is created once and every caller reuses the same
 * instance.
 */
object `ComposableSingletons$ChatShareKt` {
    // Dimmed full-screen backdrop that swallows clicks without a ripple
    internal val `lambda$-1519004798`: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xA4000000))
                .composed {
                    // Inside composed, each place that uses the modifier remembers its own
                    // MutableInteractionSource. The empty onClick still consumes presses, so they
                    // do not reach content underneath. then(Modifier) appends the empty modifier
                    // and leaves the chain unchanged.
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        onClick = {}
                    ).then(Modifier)
                }
        )
    }
}
