/*
 * Shows a full-screen loading indicator: a themed 32 dp icon centered on the main surface and kept
 * clear of the navigation bar. A coroutine loop bumps remembered float state, and each bump
 * recomposes the icon at a new angle.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_loading
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun LoadingScreen() {
    Column(
        modifier = Modifier.fillMaxSize()
            .background(KimiComposeTheme.colors.mainSurface).navigationBarsPadding(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Remembered so the angle survives recomposition; it starts again at 0 only when the
        // screen re-enters composition.
        val rotationState = remember { mutableFloatStateOf(0f) }
        // Spin the loading icon by 45 degrees every 100 ms
        LaunchedEffect(true) {
            // The constant key starts this loop once when the screen enters composition; it ends
            // only when the effect is cancelled as the screen leaves.
            while (true) {
                delay(100)
                // The angle is never wrapped: after 10 ticks it is 450°, which draws the same as
                // 90°.
                rotationState.value = (rotationState.value + 45f)
            }
        }
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(Res.drawable.icon_loading),
                contentDescription = "",
                modifier = Modifier.size(32.dp).rotate(rotationState.value),
                tint = KimiComposeTheme.colors.iconPrimary
            )
        }
    }
}
