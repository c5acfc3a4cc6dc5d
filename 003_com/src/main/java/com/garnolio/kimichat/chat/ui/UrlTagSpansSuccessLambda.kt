/*
 * Draws a successfully loaded image through its SubcomposeAsyncImageScope, calling
 * SubcomposeAsyncImageContent to render the loaded painter. The image gets a plain white
 * background and a thin circular outline in the theme's first separator colour. The success state
 * itself is not read.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageContent
import coil3.compose.SubcomposeAsyncImageScope
import com.garnolio.kimichat.theme.KimiComposeTheme

@Suppress("UNUSED_PARAMETER")
internal object UrlTagSpansSuccessLambda {
    @Composable
    operator fun invoke(scope: SubcomposeAsyncImageScope, success: AsyncImagePainter.State.Success) {
        val modifier = Modifier.background(KimiComposeTheme.colors.alwaysWhite)
        // Background comes before the border in the chain, so the white fill sits behind the image
        // across its bounds, while the border draws a 0.5 dp outline in a circle shape.
        scope.SubcomposeAsyncImageContent(
            modifier =
                modifier.border(
                    0.5.dp,
                    KimiComposeTheme.colors.separatorsS1,
                    CircleShape,
                ),
        )
    }
}
