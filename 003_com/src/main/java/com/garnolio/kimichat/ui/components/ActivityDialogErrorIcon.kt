/*
 * Error content for a Coil subcomposed async image. It draws the imgHolder drawable as a
 * full-width icon whose height follows ratio, ignoring the scope and error arguments.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import kotlin.jvm.internal.Ref
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

internal class ActivityDialogErrorIcon(
    private val ratio: Ref.FloatRef,
    private val imgHolder: DrawableResource,
) : @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Error) -> Unit {
    @Composable
    override operator fun invoke(
        scope: SubcomposeAsyncImageScope,
        e: AsyncImagePainter.State.Error,
    ) {
        // The ratio is read from the shared FloatRef on each composition, and aspectRatio requires
        // a positive value, so ratio.element must be above zero here.
        val modifier = Modifier.fillMaxWidth().aspectRatio(ratio.element)
        Icon(
            painter = painterResource(imgHolder),
            tint = Color.Unspecified,
            modifier = modifier,
            contentDescription = ""
        )
    }
}
