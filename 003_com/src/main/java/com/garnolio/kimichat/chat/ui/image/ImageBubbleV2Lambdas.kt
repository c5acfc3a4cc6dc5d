/*
 * Provides a shared loading placeholder for an asynchronously loaded image bubble: a centered
 * circular progress spinner drawn in the theme's primary icon color, shown while the image load is
 * in the Loading state.
 */
package com.garnolio.kimichat.chat.ui.image

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope

import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * Keeping the lambda in an object means one instance is created once and reused by every caller.
 */
object ImageBubbleV2Lambdas {
    // Loading placeholder shown while the bubble image is being fetched
    internal val loadingPlaceholder: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit =
        composableLambdaInstance(
            1162528467,
            false,
        ) @Composable { scope: SubcomposeAsyncImageScope, _: AsyncImagePainter.State.Loading ->
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                // fillMaxSize followed by wrapContentSize(Center) and size(32.dp) keeps the
                // spinner a fixed 32dp square centered in whatever space the placeholder gets.
                CircularProgressIndicator(
                    modifier = Modifier.fillMaxSize().wrapContentSize(Alignment.Center).size(32.dp),
                    color = KimiComposeTheme.colors.iconPrimary,
                    strokeWidth = 2.dp,
                )
            }
        } as @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit
}
