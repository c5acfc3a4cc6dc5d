package com.garnolio.kimichat.preview.artifact.code

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.webview.WebPageState

internal object ComposableSingletons {
    /**
     * Thin full-width progress bar for a loading web page. loadingProgress is taken as a 0–100
     * percentage and divided by 100f, so 45 becomes 0.45; values outside that range are passed
     * through unclamped.
     */
    val lambda: @Composable BoxScope.(WebPageState) -> Unit =   { webPageState ->
            LinearProgressIndicator(
                progress = { webPageState.loadingProgress / 100f },
                modifier = Modifier
                    .fillMaxWidth() // Fill the full width
                    .height(3.dp), // Set a low height for the line
                color = KimiComposeTheme.colors.colorsKMBlue, // Progress line color
                trackColor = KimiComposeTheme.colors.transparent100, // Track (background) color
                strokeCap = StrokeCap.Round,
                gapSize = 0.dp,
                drawStopIndicator = {} // No stop indicator (the dot at the end)
            )
        }

}
