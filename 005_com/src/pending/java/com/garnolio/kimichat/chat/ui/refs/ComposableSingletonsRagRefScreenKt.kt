/*
 * Holds three composable lambdas for the reference screen. The first two cover an async image's
 * loading and error states, and each draws an empty Box filled with the theme's fillsF2 color, so
 * its size comes from the constraints it is given. The third draws a small red PDF badge. It
 * ignores its String argument and always shows the literal text, centred vertically in a
 * full-height Box.
 */
package com.garnolio.kimichat.chat.ui.refs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

/**
 * RagRefScreen 中使用的可组合 lambda 单例
 */
object ComposableSingletonsRagRefScreenKt {
    /**
     * 图片加载中的占位背景
     */
    internal val lambda466362662: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        Box(
            modifier = Modifier.background(KimiComposeTheme.colors.fillsF2)
        )
    }

    /**
     * 图片加载失败的占位背景
     */
    internal val lambda1769180912: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
        Box(
            modifier = Modifier.background(KimiComposeTheme.colors.fillsF2)
        )
    }

    /**
     * PDF 标签
     */
    internal val lambda2094492115: @Composable (String) -> Unit = { _ ->
        Box(
            modifier = Modifier.fillMaxHeight(),
            contentAlignment = Alignment.Center
        ) {
            // The order of modifiers sets the layout: the 8dp start padding lies outside the
            // rounded light-red background, while the 4dp by 1dp padding lies inside it and spaces
            // the text from the badge edge.
            KimiText(
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(start = 8.dp)
                    .background(KimiComposeTheme.colors.othersLightRedBg, RoundedCornerShape(4.dp))
                    .padding(horizontal = 4.dp, vertical = 1.dp),
                color = KimiComposeTheme.colors.colorsRed,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiC1,
                text = "PDF"
            )
        }
    }
}
