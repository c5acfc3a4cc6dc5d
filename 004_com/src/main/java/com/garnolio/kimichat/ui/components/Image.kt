/*
 * Composable helpers for showing images with Coil and bundled Compose resources.
 * CustomKeyAsyncImage and CustomKeySubcomposeAsyncImage build one request from imageBuilder with a
 * caller-chosen cache key, then hand it to AsyncImage or SubcomposeAsyncImage. LoadingAsyncImage
 * and LoadAvatar draw a DrawableResource directly through painterResource and send any other data
 * to AsyncImage. getMoonAnimationRes returns a resource URI that depends on the current theme.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImage
import coil3.compose.SubcomposeAsyncImageScope

import com.garnolio.kimichat.imageBuilder
import com.garnolio.kimichat.theme.isDarkTheme

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.file_loading

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * Because the key replaces the cache key Coil would derive from data, two different data values
 * given the same key resolve to the same cached image. fallback defaults to the error painter, so
 * null data looks the same as a failed load.
 */
@Composable
fun CustomKeyAsyncImage(
    data: Any?,
    key: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    placeholder: Painter? = null,
    error: Painter? = null,
    fallback: Painter? = error,
    onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
    onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality,
    clipToBounds: Boolean = true,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
) {
    // The same key is used for both the disk and the memory cache
    val request = imageBuilder
        .data(data)
        .diskCacheKey(key)
        .memoryCacheKey(key)
        .build()

    // Arguments are positional, so their order must match AsyncImage's parameter list. onSuccess
    // sits between onLoading and onError there, unlike this function's own parameter order, and
    // moving it would pass callbacks of the wrong state type.
    AsyncImage(
        request,
        contentDescription,
        modifier,
        placeholder,
        error,
        fallback,
        onLoading,
        onSuccess,
        onError,
        alignment, contentScale, alpha, colorFilter, filterQuality, clipToBounds,
    )
}

/**
 * Unlike CustomKeyAsyncImage, this defaults to Crop and takes composable loading and error slots
 * rather than painters. Those slots run inside SubcomposeAsyncImageScope, so they can lay out
 * arbitrary UI while the image loads or fails.
 */
@Composable
fun CustomKeySubcomposeAsyncImage(
    data: Any?,
    key: String,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Crop,
    contentDescription: String?,
    error : (@Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit)? = null, // 加载失败 UI
    loading: (@Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit)? = null, // 加载中 UI
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null
) {
    // Keyed exactly as in CustomKeyAsyncImage, so both functions read and write the same cache
    // entries for a given key.
    val request = imageBuilder
        .data(data)
        .diskCacheKey(key)
        .memoryCacheKey(key)
        .build()

    SubcomposeAsyncImage(
        model = request,
        contentDescription = contentDescription,
        modifier = modifier,
        loading = loading,
        error = error,
        onSuccess = onSuccess,
        alignment = alignment,
        contentScale = contentScale
    )
}

@Composable
fun LoadingAsyncImage(
    modifier: Modifier = Modifier,
    data: Any,
    hasPlaceholder: Boolean = true,
    contentDescription: String? = null,
    placeholderId: DrawableResource? = null
) {
    // A bundled DrawableResource is drawn through painterResource instead of the async loader, so
    // it never shows a placeholder.
    if (data is DrawableResource) {
        Image(
            painter = painterResource(data),
            contentDescription = contentDescription,
            modifier = modifier.clip(RoundedCornerShape(6.dp)),
            contentScale = ContentScale.Crop
        )
    } else {
        // With placeholderId null and hasPlaceholder true, file_loading shows until the image
        // loads. With hasPlaceholder false, no placeholder is shown, whatever placeholderId is.
        val realPlaceholderId = placeholderId ?: Res.drawable.file_loading
        AsyncImage(
            model = data,
            contentDescription = contentDescription,
            modifier = modifier.clip(RoundedCornerShape(6.dp)),
            placeholder = if (hasPlaceholder) painterResource(realPlaceholderId) else null,
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
fun LoadAvatar(
    modifier: Modifier = Modifier,
    data: Any,
    contentDescription: String? = null,
    placeholder: Painter? = null
) {
    // Same split as LoadingAsyncImage, but with no rounded clip and no default placeholder. A null
    // placeholder leaves the area empty while loading.
    if (data is DrawableResource) {
        Image(
            painter = painterResource(data),
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = ContentScale.Crop
        )
    } else {
        AsyncImage(
            model = data,
            contentDescription = contentDescription,
            modifier = modifier,
            placeholder = placeholder,
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
fun getMoonAnimationRes(): String {
    val isDarkTheme = isDarkTheme()
    // Keying remember on isDarkTheme builds the URI again only when the theme changes. For
    // example, switching to dark returns the dark moon webp on the next recomposition.
    return remember(isDarkTheme) {
        if (isDarkTheme) {
            Res.getUri("drawable/animation_moon_dark_v2.webp")
        } else {
            Res.getUri("drawable/animation_moon_light_v2.webp")
        }
    }
}
