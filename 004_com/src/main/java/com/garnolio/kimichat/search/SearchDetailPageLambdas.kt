/*
 * Shared composable lambdas for the search detail page: error and loading slots for a subcompose
 * async image, and a footer item for a lazy list.
 */
package com.garnolio.kimichat.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import com.garnolio.kimichat.theme.KimiComposeTheme

internal object SearchDetailPageLambdas {

    /**
     * Error and loading both draw the same plain fillsF2 box, so a failed image looks the same as
     * one still loading.
     */
    internal val imageError: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
        //  Error
        Box(
            modifier = Modifier.background(KimiComposeTheme.colors.fillsF2)
        )
    }

    internal val imageLoading: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        //  Loading
        Box(
            modifier = Modifier.background(KimiComposeTheme.colors.fillsF2)
        )
    }

    internal val footerItem: @Composable LazyItemScope.() -> Unit = {
        Footer()
    }
}
