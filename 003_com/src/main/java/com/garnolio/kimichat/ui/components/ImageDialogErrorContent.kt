/*
 * Draws a fixed drawable as the error content for a Coil SubcomposeAsyncImage. It has the
 * signature of an error slot, which receives the subcompose scope and the failed state, but the
 * result shown does not depend on either.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

internal class ImageDialogErrorContent(
    private val imgHolder: DrawableResource
) {

    @Composable
    fun Content(scope: SubcomposeAsyncImageScope, error: AsyncImagePainter.State.Error) {
        val contentScale = ContentScale.FillBounds
        // Loads the painter from the bundled drawable given at construction.
        val painter = painterResource(imgHolder)
        // Stretches the image to the full width at 180 dp high, with FillBounds ignoring its
        // aspect ratio, and rounds only the top corners by 16 dp.
        Image(
            painter = painter, contentDescription = "",
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)).height(180.dp),
            contentScale = contentScale
        )
    }
}
