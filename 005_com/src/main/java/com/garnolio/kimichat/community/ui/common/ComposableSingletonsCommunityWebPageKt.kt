/*
 * Supplies a shared loading indicator that draws a web page's load progress as a thin, rounded,
 * full-width bar inside a box.
 */
package com.garnolio.kimichat.community.ui.common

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

/**
 * Progress arrives as a percentage and is divided by 100, so 40 fills 40% of the width; the empty
 * drawStopIndicator lambda draws nothing at the track's end.
 */
val loadingIndicator: @Composable BoxScope.(state: WebPageState) -> Unit = { state ->
    // 加载进度条
    LinearProgressIndicator(
        progress = { state.loadingProgress / 100f },
        modifier = Modifier
            .fillMaxWidth()
            .height(3.dp),
        color = KimiComposeTheme.colors.colorsKMBlue,
        trackColor = KimiComposeTheme.colors.transparent100,
        strokeCap = StrokeCap.Round,
        gapSize = 0.dp,
        drawStopIndicator = {
            // 尝试移除末尾的Stop Indicator
        }
    )
}
