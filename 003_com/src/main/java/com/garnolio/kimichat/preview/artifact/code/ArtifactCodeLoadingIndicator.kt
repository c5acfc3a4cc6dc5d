package com.garnolio.kimichat.preview.artifact.code

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.webview.WebPageState

// Thin bar showing the web page loading progress (0..100 mapped to 0..1).
internal val artifactCodeLoadingIndicator: @Composable (WebPageState) -> Unit = { state ->
    LinearProgressIndicator(
        progress = { state.loadingProgress / 100f },
        modifier = Modifier
            .fillMaxWidth()
            .background(KimiComposeTheme.colors.bgPrimary)
            .height(3.dp),
        color = KimiComposeTheme.colors.colorsKMBlue,
        trackColor = KimiComposeTheme.colors.bgPrimary,
        strokeCap = StrokeCap.Round,
        gapSize = 0.dp,
        drawStopIndicator = {}
    )
}
