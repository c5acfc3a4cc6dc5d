/*
 * Provides composables that draw an image either from a bundled DrawableResource or through Coil's
 * async loading. The two CustomKey functions send the model through getImageBuilder and pin both
 * cache keys to a caller-chosen string. LoadingAsyncImage and LoadAvatar check whether the model
 * is a DrawableResource: if it is, they paint it at once with Image; otherwise they pass the model
 * straight to AsyncImage. None of the functions share state, so they can be called in any order.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImage
import coil3.compose.SubcomposeAsyncImageScope

import com.garnolio.kimichat.getImageBuilder

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.file_loading

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * The fallback parameter defaults to the error painter, so a null model shows the same image as a
 * failed load unless the caller passes a different fallback.
 */
@Composable
fun CustomKeyAsyncImage(
    model: Any?,
    cacheKey: String,
    contentDescription: String?,                // 描述
    modifier: Modifier = Modifier,              // 修饰符
    placeholder: Painter? = null,                // 占位图
    error: Painter? = null,                     // 加载失败图
    fallback: Painter? = error,
    onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
    onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DrawScope.DefaultAlpha,
    colorFilter: ColorFilter? = null,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality,
    clipToBounds: Boolean = true,
    onSuccess:((coil3.compose.AsyncImagePainter.State.Success)-> Unit)? = null
) {
    // The disk and memory caches both use cacheKey instead of a key derived from the data. So two
    // different models with the same key share one cached image, and the same URL under two keys
    // is cached twice.
    AsyncImage(
        model = getImageBuilder()
            .data(model)
            .diskCacheKey(cacheKey)
            .memoryCacheKey(cacheKey)
            .build(),
        contentDescription = contentDescription,
        modifier = modifier,
        placeholder = placeholder,
        error = error,
        onLoading = onLoading,
        onError = onError,
        fallback = fallback,
        onSuccess = onSuccess,
        contentScale = contentScale,
        alignment = alignment,
        alpha = alpha,
        colorFilter = colorFilter,
        filterQuality = filterQuality,

        clipToBounds = clipToBounds
    )
}

/**
 * This is the subcompose variant, where loading and error are composable slots rather than
 * painters. It crops by default instead of fitting, and it offers no fallback or onLoading/onError
 * callbacks.
 */
@Composable
fun CustomKeySubcomposeAsyncImage(
    model: Any?,
    cacheKey: String,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Crop,
    contentDescription: String?,
    error: @Composable (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit)? = null,
    loading: @Composable (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit)? = null,
    onSuccess:((coil3.compose.AsyncImagePainter.State.Success)-> Unit)? = null
) {
    // The request is built the same way as in CustomKeyAsyncImage, so the cache-key rule there
    // holds here too.
    SubcomposeAsyncImage(
        model = getImageBuilder()
            .data(model)
            .diskCacheKey(cacheKey)
            .memoryCacheKey(cacheKey)
            .build(),
        contentDescription = contentDescription,
        contentScale = contentScale,
        alignment = alignment,
        modifier = modifier,
        loading = loading,
        error = error,
        onSuccess = onSuccess
    );
}

@Composable
fun LoadingAsyncImage(
    modifier: Modifier = Modifier,
    model: Any,
    showLoading: Boolean = true,
    contentDescription: String? = null,
    resource: DrawableResource? = null,
) {
    // A bundled resource needs no network or cache, so it is painted synchronously with no
    // placeholder.
    if (model is DrawableResource) {
        val painter = painterResource(model)
        Image(
            painter = painter,
            contentDescription = contentDescription,
            modifier = modifier.clip(RoundedCornerShape(6.dp)),
            contentScale = ContentScale.Crop
        )
    } else {
        // 需要时以加载中图片作为占位图
        var painter: Painter? = null
        // When showLoading is false, painter stays null and AsyncImage shows nothing until the
        // load finishes.
        if (showLoading) {
            // A caller-supplied resource replaces the default file_loading drawable. It is only
            // used when showLoading is true.
            painter = painterResource(resource ?: Res.drawable.file_loading)
        }
        // The model goes to AsyncImage as-is, without getImageBuilder, so Coil's default cache key
        // for the data applies.
        AsyncImage(
            model = model,
            contentDescription = contentDescription,
            modifier = modifier.clip(RoundedCornerShape(6.dp)),
            contentScale = ContentScale.Crop,
            placeholder = painter,
        )
    }
}

/**
 * This follows the same split as LoadingAsyncImage but adds no corner clipping and no default
 * placeholder. The caller's modifier decides the shape, and the placeholder is null unless one is
 * passed in.
 */
@Composable
fun LoadAvatar(modifier: Modifier = Modifier,
               model: Any,
               contentDescription: String? = null,
               placeholder: Painter?=null) {
    if (model is DrawableResource){
        //渲染资源图片
        val painter = painterResource(model)
        Image(painter= painter,
            contentDescription= contentDescription, modifier= modifier,
            contentScale= ContentScale.Crop)
    }else{
        //渲染文件图片,在线或者本地图片
        AsyncImage(model = model,
            contentDescription = contentDescription,
            modifier = modifier,
            placeholder = placeholder,
            contentScale= ContentScale.Crop,
        )
    }
}
