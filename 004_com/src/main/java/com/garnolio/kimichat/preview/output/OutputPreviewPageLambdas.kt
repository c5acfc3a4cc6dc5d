/*
 * Holds composable slot lambdas for the output preview page: an error placeholder for failed image
 * loads and a Loading() indicator for both web page and image loading. As object properties, each
 * lambda is built once and can be passed by reference instead of being recreated inline.
 */
package com.garnolio.kimichat.preview.output

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.webview.WebPageState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_image_load_failed
import org.jetbrains.compose.resources.painterResource

/**
 * Each lambda ignores its state argument, so what it draws depends only on which slot it fills.
 */
internal object OutputPreviewPageLambdas {
    // Shown when the image fails to load
    internal val imageError: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The fixed 24dp icon is centred by both the Box alignment and its own align modifier,
            // tinted with the theme's disabled-icon colour.
            Icon(
                painter = painterResource(Res.drawable.icon_image_load_failed),
                contentDescription = "close",
                modifier = Modifier.size(24.dp).align(Alignment.Center),
                tint = KimiComposeTheme.colors.iconDisable,
            )
        }
    }

    internal val webPageLoading: @Composable BoxScope.(WebPageState) -> Unit = {
        Loading()
    }

    /**
     * This draws the same Loading() as webPageLoading, so changing Loading() changes both.
     */
    internal val imageLoading: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        Loading()
    }
}
