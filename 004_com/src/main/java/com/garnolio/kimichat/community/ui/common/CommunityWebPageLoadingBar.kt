/*
 * Draws a 3 dp full-width bar showing a web page's load progress, in blue over a transparent track
 * with rounded ends.
 */
package com.garnolio.kimichat.community.ui.common

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.webview.WebPageState

@Composable
private fun BoxScope.CommunityWebPageLoadingBar(state: WebPageState) {
    // The lambda is remembered per state instance, and the indicator calls it to read the current
    // value instead of receiving a new one on each recomposition.
    val uiState = remember(state) {
        {
            // Progress arrives on a 0–100 scale, so for example 45 becomes 0.45.
            state.loadingProgress / 100f
        }
    }
    LinearProgressIndicator(
        progress = uiState,
        modifier = Modifier
            .fillMaxWidth()
            .height(3.dp),
        color = KimiComposeTheme.colors.colorsKMBlue,
        trackColor = KimiComposeTheme.colors.transparent100,
        strokeCap = StrokeCap.Round,
        gapSize = 0.dp,
        drawStopIndicator = {}
    )
}
