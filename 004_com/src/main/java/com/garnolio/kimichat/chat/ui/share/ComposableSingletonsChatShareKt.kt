/*
 * Full-screen dimming overlay for the share UI, written as a composable lambda taking an
 * AnimatedVisibilityScope so it can be passed as animated content.
 */
package com.garnolio.kimichat.chat.ui.share

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.ui.noRippleClickable

internal val shareMaskContent: @Composable (AnimatedVisibilityScope) -> Unit = { it ->
    Box(
        Modifier
            .fillMaxSize()
            .background(Color(0xA4000000))
            .noRippleClickable {
                // Swallows clicks so they don't reach the content underneath the mask
            }
    )
}
