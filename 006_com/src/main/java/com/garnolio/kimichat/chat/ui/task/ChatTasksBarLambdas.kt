/*
 * Keeps one composable lambda shaped as the loading slot of a Coil SubcomposeAsyncImage for a task
 * icon. Until the painter leaves the Loading state, it draws an empty circle in the theme's
 * placeholder colour.
 */
package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope

import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * The lambda is built once, when this object is first used, and is cast back to the plain
 * composable function type so callers can pass it straight into an image's loading slot. The fixed
 * key gives the Compose runtime a stable identity for it.
 */
internal object ChatTasksBarLambdas {
    // Circular placeholder shown while the task icon is loading
    val taskIconLoading: @Composable() (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit) = composableLambdaInstance(
        key = -217431038,
        tracked = false,
        block = @Composable fun SubcomposeAsyncImageScope.(it: AsyncImagePainter.State.Loading){
            // Padding comes before background, so inside the 16dp box the painted circle is 14dp
            // across (16 minus 1dp on each side). The box has no children, so contentAlignment has
            // no visible effect, and the Loading state argument goes unused.
            Box(modifier = Modifier.size(16.dp).padding(1.dp).background(color = KimiComposeTheme.colors.generatePicturePlaceholder, shape = CircleShape), contentAlignment = Alignment.Center){
            }
        }
    ) as (@Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit)
}
