/*
 * Holds composable lambdas for the output preview page, shaped for Coil's subcompose image error
 * and loading slots and for a web page loading slot. Each one is a val in an object, so it is
 * created once and the same lambda instance is reused on every use.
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

object ComposableSingletons {
    object OutputPreviewPageKt {
        /**
         * Error slot: centers a 24dp failed-image icon in a full-size box and tints it with the
         * theme's disabled icon color, ignoring both parameters.
         */
        internal val imageErrorLambda: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Error) -> Unit = { it, _ ->
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(Res.drawable.icon_image_load_failed),
                    contentDescription = "close",
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Center),
                    tint = KimiComposeTheme.colors.iconDisable
                )
            }
        }

        /**
         * Shows only Loading() and ignores the scope and the loading state.
         */
        internal val imageLoadingLambda: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit = { it, _ ->
            Loading()
        }

        /**
         * Shows the same Loading() content, typed for a BoxScope and a WebPageState.
         */
        internal val webPageLoadingLambda: @Composable (BoxScope, WebPageState) -> Unit = { it, _ ->
            Loading()
        }
    }
}
