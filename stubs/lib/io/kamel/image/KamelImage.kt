// Stands in for Kamel's image loading (io.kamel.image, media.kamel:kamel-image). Maven Central serves
// only kamel 0.9.3, built on Ktor 2, which cannot run beside this program's Ktor 3. Own code, written
// from the program's calls: asyncPainterResource(data) and KamelImage(resource = { painter }, ...).
// The loading is handed on to Coil 3 (already in the build), whose image loader fetches and decodes.
package io.kamel.image

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import coil3.SingletonImageLoader
import coil3.compose.LocalPlatformContext
import coil3.compose.asPainter
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import io.kamel.core.Resource

/**
 * Loads the image that [data] names (a URL string, file, URI, ...) and reports it as a
 * [Resource]: Loading first, then Success with a painter or Failure. A new [key] loads again.
 */
@Composable
fun asyncPainterResource(
    data: Any,
    key: Any? = data,
    filterQuality: FilterQuality = FilterQuality.Medium,
): Resource<Painter> {
    val context = LocalPlatformContext.current
    val state by produceState<Resource<Painter>>(Resource.Loading(0f), key, context) {
        val request = ImageRequest.Builder(context)
            .data(data)
            .size(coil3.size.Size.ORIGINAL)
            .build()
        value = when (val result = SingletonImageLoader.get(context).execute(request)) {
            is SuccessResult -> Resource.Success(result.image.asPainter(context, filterQuality))
            is ErrorResult -> Resource.Failure(result.throwable)
            else -> Resource.Failure(IllegalStateException("Unexpected image result for $data"))
        }
    }
    return state
}

/**
 * Shows the resource that [resource] returns: [onLoading] while loading, the image when loaded,
 * [onFailure] when it failed; changes cross-fade with [animationSpec] when given.
 */
@Composable
fun KamelImage(
    resource: @Composable BoxScope.() -> Resource<Painter>,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
    onLoading: (@Composable BoxScope.(Float) -> Unit)? = null,
    onFailure: (@Composable BoxScope.(Throwable) -> Unit)? = null,
    contentAlignment: Alignment = Alignment.Center,
    animationSpec: FiniteAnimationSpec<Float>? = tween(),
) {
    Box(modifier = modifier, contentAlignment = contentAlignment) {
        val current = resource()
        if (animationSpec != null) {
            Crossfade(targetState = current, animationSpec = animationSpec, label = "KamelImage") { shown ->
                Box(contentAlignment = contentAlignment) {
                    ResourceContent(shown, contentDescription, alignment, contentScale, alpha, colorFilter, onLoading, onFailure)
                }
            }
        } else {
            ResourceContent(current, contentDescription, alignment, contentScale, alpha, colorFilter, onLoading, onFailure)
        }
    }
}

@Composable
private fun BoxScope.ResourceContent(
    resource: Resource<Painter>,
    contentDescription: String?,
    alignment: Alignment,
    contentScale: ContentScale,
    alpha: Float,
    colorFilter: ColorFilter?,
    onLoading: (@Composable BoxScope.(Float) -> Unit)?,
    onFailure: (@Composable BoxScope.(Throwable) -> Unit)?,
) {
    when (resource) {
        is Resource.Loading -> onLoading?.invoke(this, resource.progress)
        is Resource.Success -> Image(
            painter = resource.value,
            contentDescription = contentDescription,
            alignment = alignment,
            contentScale = contentScale,
            alpha = alpha,
            colorFilter = colorFilter,
        )
        is Resource.Failure -> onFailure?.invoke(this, resource.exception)
    }
}
