/*
 * Holds one shared composable lambda, run inside AnimatedVisibility content, that fills all
 * available space with a semi-transparent black scrim; it is created once and reused wherever it
 * is passed.
 */
package com.garnolio.kimichat.chat.ui.share

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal object `ComposableSingletons$ChatShareKt` {
    // Translucent black scrim covering the whole animated area
    val lambda_1: @Composable() (AnimatedVisibilityScope.() -> Unit) = composableLambdaInstance(
        key = -1519004798,
        tracked = false,
        block = @Composable fun AnimatedVisibilityScope.(){
            // Color reads this value as ARGB: the alpha byte 0xA4 is 164 of 255, about 64% opaque,
            // and the red, green and blue channels are all zero.
            Box(modifier = Modifier.fillMaxSize().background(color = Color(0xA4000000)))
        }
    ) as (@Composable AnimatedVisibilityScope.() -> Unit)
}
