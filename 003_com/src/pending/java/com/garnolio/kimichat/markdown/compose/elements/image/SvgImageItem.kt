/*
 * Renders an SVG string as a full-width, tappable image inside markdown content. The text must
 * match a regex that needs it to start with an <svg> tag carrying width and height attributes. The
 * matched element is decoded by Coil's SvgDecoder, and its numeric size sets the aspect ratio.
 * That size comes first from the attributes and then from the decoded image. A decoded bitmap is
 * saved to a cache file whose path goes to onLoadSuccess, while a non-matching string or a decode
 * error calls onLoadFailed.
 */
package com.garnolio.kimichat.markdown.compose.elements.image

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import coil3.BitmapImage
import coil3.compose.AsyncImage
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.crossfade
import coil3.svg.SvgDecoder
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.saveImageToCache
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.utils.md5
import com.garnolio.kimichat.imageBuilder
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import kotlinx.coroutines.launch

@Composable
fun SvgImageItem(
    svg: String,
    onLoadSuccess: (String) -> Unit = {},
    onLoadFailed: () -> Unit = {},
    onClick: (position: Offset) -> Unit = {}
) {
    // Holds the extracted <svg> element. It is not keyed on svg, so it changes only when a later
    // input matches.
    val svgString = remember { KimiMutableState("") }
    // Keyed on svg so the size resets to 0 whenever a different source is given.
    var width by remember(svg) { mutableIntStateOf(0) }
    var height by remember(svg) { mutableIntStateOf(0) }

    // Recomputed only when svg changes. Besides returning the flag, the block writes width, height
    // and svgString.
    val isPureSvg by remember(svg) {
        derivedStateOf {
            try {
                // Extracts the whole <svg> element and its declared width/height
                val data = Regex(
                    "^<svg.*?width=\"(.*?)\".*?height=\"(.*?)\".*?>.*?</svg>",
                    setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE)
                ).find(svg)
                data?.apply {
                    val groups = this.groupValues
                    if (groups.size >= 3) {
                        // Values like "100px" or "50%" give 0 instead of failing the SVG.
                        width = this.groups[1]?.value?.trim()?.toDoubleOrNull()?.toInt() ?: 0
                        height = this.groups[2]?.value?.trim()?.toDoubleOrNull()?.toInt() ?: 0
                    }
                    svgString.value = this.value
                }
                // True only if the regex matched and the extracted text is non-empty. Any
                // exception thrown during matching yields false.
                data != null && svgString.value.isNotEmpty()
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    // When the input does not match, onLoadFailed is called directly during composition, so it
    // runs again on every recomposition.
    if (isPureSvg) {
        Log.i("MarkdownCode") { "MarkdownCode : svgString = ${svgString.value}, width=$width, height=$height" }

        // trimIndent removes common leading whitespace before the text becomes the request bytes.
        // The md5 of the same extracted text keys both the memory and disk caches, so identical
        // SVGs share entries.
        val imageData = remember(svgString.value) { svgString.value.trimIndent().toByteArray() }
        val cacheKey = remember(svgString.value) { svgString.value.md5() }

        val offset = remember { KimiMutableState(Offset.Zero) }
        val bgColor = KimiComposeTheme.colors.mainSurface

        AsyncImage(
            model = imageBuilder
                .data(imageData)
                .diskCacheKey(cacheKey)
                .crossfade(false)
                .memoryCacheKey(cacheKey)
                .decoderFactory(SvgDecoder.Factory())
                .listener(object : ImageRequest.Listener {
                    override fun onStart(request: ImageRequest) {
                        super.onStart(request)
                    }

                    override fun onCancel(request: ImageRequest) {
                        super.onCancel(request)
                    }

                    override fun onError(request: ImageRequest, result: ErrorResult) {
                        super.onError(request, result)
                        onLoadFailed()
                    }

                    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                        super.onSuccess(request, result)
                        val image = result.image
                        // Replaces the attribute-derived size with the decoded image size, which
                        // recomposes the aspect ratio.
                        width = image.width
                        height = image.height
                        // Only bitmap results are saved and reported through onLoadSuccess. Other
                        // image types reach neither callback.
                        if (image is BitmapImage) {
                            Log.i("svg_code") { "svg BitmapImage" }
                            mainScope.launch {
                                val imageBitmap = image.bitmap.asImageBitmap()
                                // The save runs in mainScope, outside composition, using the
                                // surface colour read while composing.
                                val markdownCodePath = imageBitmap.saveImageToCache(bgColor)
                                onLoadSuccess(markdownCodePath)
                            }
                        }
                    }
                })
                .build(),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth()
                .aspectRatio(
                    ratio = if (width > 0 && height > 0) {
                        (width.toFloat() / height.toFloat())
                    } else {
                        // If either dimension is zero, for example from unparsable attributes
                        // before decoding finishes, the image box stays square.
                        1f
                    }
                )
                .onGloballyPositioned {
                    // Stores the image's centre in window coordinates on each layout pass, so a
                    // tap reports where the image currently sits.
                    offset.value = it.boundsInWindow().center
                }
                .noRippleClickable {
                    onClick(offset.value)
                }
        )
    } else onLoadFailed()

}
