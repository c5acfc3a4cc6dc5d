package com.garnolio.kimichat.preview.artifact.code

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.webview.WebPageState

/**
 * Three dp full-width bar showing page load progress.
 */
internal val artifactCodeLoadingBar: @Composable BoxScope.(WebPageState) -> Unit = { it ->
    val modifier = Modifier
        .fillMaxWidth()
        .height(3.dp)

    val progress = remember(it) {
        {
            // Progress is read inside the lambda, so each frame sees the current value without
            // recomposing; 0..100 maps to 0..1, e.g. 45 gives 0.45.
            it.loadingProgress / 100f
        }
    }

    val drawStopIndicator: DrawScope.() -> Unit = remember {
        {}
    }

    LinearProgressIndicator(
        progress = progress,
        modifier = modifier,
        color = KimiComposeTheme.colors.colorsKMBlue,
        trackColor = KimiComposeTheme.colors.transparent100,
        strokeCap = StrokeCap.Round,
        gapSize = 0.dp,
        drawStopIndicator = drawStopIndicator
    )
}
