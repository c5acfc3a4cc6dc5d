/*
 * Holds two shared composable lambdas for the error and loading slots of a Coil subcompose async
 * image. On error it shows a small centered failed-image icon, and while loading it shows a flat,
 * theme-colored placeholder. Neither lambda reads its arguments, so every image gets the same
 * output.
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

internal object ComposableSingletonsImageListToolDetail {
    /**
     * Error slot: the Box has no size modifier of its own, so it wraps the 20dp icon and centers
     * it.
     */
    @JvmField
    internal val errorImageLambda = 
        @Composable { _ :SubcomposeAsyncImageScope,
        _:AsyncImagePainter.State.Error
        ->
            
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(Res.drawable.imagefailed),
                    contentDescription = "image failed",
                    modifier = Modifier.size(20.dp),
                    tint = KimiComposeTheme.colors.labelsQuaternary
                )
            }
        }
    

    /**
     * Loading slot: fillMaxSize stretches the placeholder over all the space given to the image,
     * so the area is already filled before the image arrives.
     */
    @JvmField
    internal val loadingImageLambda = 
      @Composable { _: SubcomposeAsyncImageScope,
        _: AsyncImagePainter.State.Loading
        ->
            Box(
                Modifier
                    .fillMaxSize()
                    .background(KimiComposeTheme.colors.fillsF2)
            )
        }
}
