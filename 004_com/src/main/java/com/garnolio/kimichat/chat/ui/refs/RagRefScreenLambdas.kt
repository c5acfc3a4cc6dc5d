/*
 * Holds reusable composable lambdas for a reference view: placeholder slots for the loading and
 * error states of Coil's SubcomposeAsyncImage, and a small red PDF label. Each is a stored value,
 * so callers pass it as a slot argument. All of them read KimiComposeTheme, so they must run
 * inside that theme.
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

internal object RagRefScreenLambdas {
    /**
     * Draws a bare Box filled with fillsF2. It has no size modifier, so its size comes only from
     * the constraints the image scope gives it.
     */
    internal val imageLoading: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
        { _ ->
            Box(
                modifier = Modifier.background(
                    color = KimiComposeTheme.colors.fillsF2,
                )
            )
        }

    /**
     * Uses the same fill as imageLoading, so a failed load looks the same as one still in
     * progress.
     */
    internal val imageError: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit =
        { _ ->
            Box(
                modifier = Modifier.background(
                    color = KimiComposeTheme.colors.fillsF2,
                )
            )
        }

    /**
     * The String argument is ignored. The badge always reads PDF and is centred vertically within
     * the full available height.
     */
    internal val pdfBadge: @Composable (String) -> Unit =
        { _ ->
            Box(
                modifier = Modifier
                    .fillMaxHeight(),
                contentAlignment = Alignment.Center,
            ) {
                // Padding order matters here. The 8dp start padding sits outside the rounded
                // background and separates the badge from its neighbours. The 4dp by 1dp padding
                // lies inside the background, around the text.
                KimiText(
                    text = "PDF",
                    modifier = Modifier
                        .wrapContentHeight()
                        .padding(start = 8.dp)
                        .background(
                            color = KimiComposeTheme.colors.othersLightRedBg,
                            shape = RoundedCornerShape(4.dp),
                        )
                        .padding(
                            horizontal = 4.dp,
                            vertical = 1.dp,
                        ),
                    color = KimiComposeTheme.colors.colorsRed,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiC1,
                )
            }
        }
}
