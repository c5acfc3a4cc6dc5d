/*
 * Provides two top-level slot lambdas for Coil image composables on SubcomposeAsyncImageScope, one
 * for the Error state and one for the Loading state. As top-level values, each is created once and
 * shared by every caller.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.tool

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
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
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.imagefailed
import org.jetbrains.compose.resources.painterResource

/**
 * Error slot that shows a 20 dp failed-image icon, centred in its Box and tinted with the theme's
 * quaternary label colour.
 */
internal val errorImageLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
    Box(contentAlignment = Alignment.Center) {
        Icon(
            painter = painterResource(Res.drawable.imagefailed),
            contentDescription = "image failed",
            modifier = Modifier.size(20.dp),
            tint = KimiComposeTheme.colors.labelsQuaternary
        )
    }
}

/**
 * Loading slot that fills all available space with the fillsF2 theme colour as a flat placeholder,
 * unlike the 24 dp circular spinner used for loading elsewhere.
 */
internal val imageLoadingLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = KimiComposeTheme.colors.fillsF2)
    )
}
