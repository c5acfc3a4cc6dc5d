/*
 * Renders LaTeX taken from markdown as bitmaps, both as standalone blocks and inline inside text,
 * and shares one LRU cache keyed by source text plus text color. Each composable first reads the
 * cache while composing. On a miss, a LaunchedEffect renders the bitmap and stores it, and the
 * state update recomposes with the image. Blocks sit in a one-item LazyRow, so wide formulas
 * scroll sideways, with a scrollbar and edge shadows drawn over it. Inline formulas write an
 * InlineTextContent into the shared inlineTextContentMap. clickLatexImage turns a bitmap into a
 * cached image file and passes it on as an ImageBundle.
 */
package com.garnolio.kimichat.markdown2.compose.elements

import androidx.collection.LruCache
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.createLatexImageBitmap
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.markdown2.compose.localMarkdownTypography
import com.garnolio.kimichat.markdown2.inlineTextContentMap
import com.garnolio.kimichat.markdown2.utils.protectLatex
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.saveImageToCache
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.toSp
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.scrollbar.DecorativeScrollbar
import com.garnolio.kimichat.ui.components.scrollbar.scrollbarState

import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.getTextInNode

// Rendered LaTeX bitmaps, keyed by "<latex source>_<text color>".
val latexImageBitmapMap: LruCache<String, ImageBitmap> = object : LruCache<String, ImageBitmap>(100) {
    // Every entry weighs 1, so the limit of 100 counts bitmaps rather than bytes, however large
    // each one is.
    override fun sizeOf(key: String, value: ImageBitmap): Int = 1

    // Eviction only drops the cache's reference; no other cleanup runs here.
    override fun entryRemoved(
        evicted: Boolean,
        key: String,
        oldValue: ImageBitmap,
        newValue: ImageBitmap?
    ) {

    }

    // Returning null means a miss never renders on demand; get yields null, and callers treat that
    // as the signal to render in their effect.
    override fun create(key: String): ImageBitmap? = null
}

/**
 * Shows one LaTeX block node as a horizontally scrollable image, using the cached bitmap or
 * rendering it once.
 */
@Composable
fun MarkdownLatexBlock(
    node: ASTNode,
    markdownText: String,
    modifier: Modifier = Modifier
) {
    // The color is part of the cache key, so switching themes renders a new bitmap in the new
    // color instead of reusing the old one.
    val textpPrimaryColor = KimiComposeTheme.colors.textPrimary
    val imageBitmap = remember(markdownText, textpPrimaryColor) {
        val content = node.getTextInNode(markdownText).toString()
        // The cache is read again when the text or color changes. A hit skips rendering in the
        // effect below.
        mutableStateOf(latexImageBitmapMap.get("${content}_$textpPrimaryColor"))
    }
    // Font size is not in the cache key, so a cached bitmap is reused at whatever size it was
    // first rendered.
    val textSize = localMarkdownTypography.current.text.fontSize.toPx()
    // The effect is keyed on markdownText, not on this node's own slice. It reruns as the message
    // grows and returns early when the cache already held the bitmap for the current text.
    LaunchedEffect(markdownText, textpPrimaryColor) {
        if (imageBitmap.value != null) {
            return@LaunchedEffect
        }
        val fullText = node.getTextInNode(markdownText).toString()
        // createLatexImageBitmap may return null; then the state stays null, nothing is cached,
        // and rendering is tried again on the next key change.
        imageBitmap.value = createLatexImageBitmap(
            protectLatex(fullText),
            textpPrimaryColor,
            textSize
        )?.also {
            // The key is built the same way as the lookup above, so a later composition of the
            // same text and color finds this bitmap.
            latexImageBitmapMap.put("${fullText}_$textpPrimaryColor", it)
        }
    }
    val state = rememberLazyListState()
    // Holds the Box's measured height in pixels, taken from onGloballyPositioned, which
    // ScrollBarWithShadow converts to dp for the shadow strips.
    val columnHeightDp = remember { mutableStateOf(0) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { columnHeightDp.value = it.size.height },
        contentAlignment = Alignment.TopStart
    ) {
        // Passed to the item so it can launch work tied to this composable's lifetime.
        val coroutineScope = rememberCoroutineScope()
        // Scrolling is enabled only when the image overflows in either direction, so formulas that
        // fit do not capture horizontal drags.
        LazyRow(
            modifier = modifier
                .fillMaxSize()
                .padding(bottom = 2.dp),
            state = state,
            userScrollEnabled = state.canScrollForward || state.canScrollBackward
        ) {
            item {
                MarkdownLatexBlockItem(imageBitmap, coroutineScope)
            }
        }
        // Drawn after the LazyRow inside the same Box, so the scrollbar and shadows overlay the
        // image.
        ScrollBarWithShadow(state, columnHeightDp.value)
    }
}

/**
 * Registers an inline placeholder for one formula and shows raw text until its bitmap exists.
 */
@Composable
fun MarkdownLatexInlineContent(inlineId: String, content: String) {
    val textpPrimaryColor = KimiComposeTheme.colors.textPrimary
    val imageBitmap = remember(content, textpPrimaryColor) {
        mutableStateOf(latexImageBitmapMap.get("${content}_$textpPrimaryColor"))
    }

    val textStyle = localMarkdownTypography.current.text
    val fontSizePx = textStyle.fontSize.toPx()
    val lineHeight = textStyle.lineHeight.toPx()
    // fontSizePx is a key here, but a size change with a cached bitmap still returns early,
    // because the cache key has no size.
    LaunchedEffect(content, textpPrimaryColor, fontSizePx) {
        if (imageBitmap.value != null) {
            return@LaunchedEffect
        }
        imageBitmap.value = createLatexImageBitmap(
            protectLatex(content),
            textpPrimaryColor,
            fontSizePx
        )?.also {
            latexImageBitmapMap.put("${content}_$textpPrimaryColor", it)
        }
    }
    // Written on every composition and keyed by content, so identical formulas share one entry and
    // the last write wins.
    inlineTextContentMap[content] = (
            imageBitmap.value?.let { imageBitmap ->
                val height = imageBitmap.height.coerceAtLeast(fontSizePx.toInt())
                    .coerceAtMost((lineHeight * 1.1).toInt())
                // Scales the width by the same factor to keep the aspect ratio. A 200×100 bitmap
                // clamped to 66 gives 200·66/100 = 132, with integer division applied after the
                // multiply.
                val width = imageBitmap.width * height / imageBitmap.height
                InlineTextContent(
                    placeholder = Placeholder(
                        width = width.toSp(),
                        height = height.toSp(),
                        placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                    ),
                    children = {
                        MarkdownLatexInlineImage(
                            inlineId,
                            textpPrimaryColor,
                            content,
                            fontSizePx,
                            height,
                            width,
                            imageBitmap
                        )
                    }
                )
            } ?: InlineTextContent(
                placeholder = Placeholder(
                    width = 100.sp,
                    height = fontSizePx.toSp(),
                    placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                ),
                children = {
                    KimiText(
                        text = content,
                        style = textStyle
                    )
                }
            )
            )
}

/**
 * Writes the bitmap to a cache file, wraps it as the only and initial media item, and hands it to
 * the callback along with the tap position. It is suspend because saving the file suspends.
 */
private suspend fun clickLatexImage(
    imageBitmap: ImageBitmap,
    startOffset: Offset,
    latexImageClick: (ImageBundle) -> Unit
) {
    val imageFile = saveImageToCache(imageBitmap)
    Log.i("MarkdownLatexBlock", "imageFile: ${imageFile}")
    val imageResult = MediaResult.fromImageFile(imageFile, null, "")
    latexImageClick.invoke(
        ImageBundle(
            files = mutableListOf(imageResult),
            initMediaFile = imageResult,
            chatDetailStartPosition = startOffset,
            downloadFunction = "chat_detail",
            labelDownload = "pic_tap_chat"
        )
    )
}

@Composable
fun BoxScope.ScrollBarWithShadow(state: LazyListState, columnHeightDp: Int) {
    val scrollbarState = state.scrollbarState(1)
    val barModifier = Modifier
        .fillMaxWidth()
        .align(Alignment.BottomCenter)
    DecorativeScrollbar(
        state,
        scrollbarState,
        Orientation.Horizontal,
        barModifier,
    )
    // The left shadow appears only when content is hidden to the left, spans the container's
    // measured height, and sits 2 dp outside the edge.
    AnimatedVisibility(
        visible = state.canScrollBackward,
        modifier = Modifier
            .align(Alignment.TopStart)
            .width(16.dp)
            .height(columnHeightDp.toDp())
            .offset((-2).dp),
        enter = fadeIn(animationSpec = tween(500)),
        exit = fadeOut(animationSpec = tween(500))
    ) {
        val style =
            if (KimiComposeTheme.colors.isLight)
                // The light theme shades with faint black and the dark theme with faint white; the
                // gradient fades to transparent over 64 px from the edge.
                Brush.horizontalGradient(
                    colors = listOf(Color(0x08000000), Color.Transparent),
                    startX = 0f,
                    endX = 64.0f
                )
            else Brush.horizontalGradient(
                colors = listOf(Color(0x08FFFFFF), Color.Transparent),
                startX = 0f,
                endX = 64.0f
            )
        Box(modifier = Modifier.background(style))
    }
    // Mirror of the left shadow: it shows when more content lies to the right, and its gradient
    // runs from transparent to the shade at the outer edge.
    AnimatedVisibility(
        visible = state.canScrollForward,
        modifier = Modifier
            .align(Alignment.TopEnd)
            .width(16.dp)
            .height(columnHeightDp.toDp())
            .offset(2.dp),
        enter = fadeIn(animationSpec = tween(500)),
        exit = fadeOut(animationSpec = tween(500))
    ) {
        val style =
            if (KimiComposeTheme.colors.isLight)
                Brush.horizontalGradient(
                    colors = listOf(Color.Transparent, Color(0x08000000)),
                    startX = 0.0f,
                    endX = 64.0f
                )
            else Brush.horizontalGradient(
                colors = listOf(Color.Transparent, Color(0x08FFFFFF)),
                startX = 0.0f,
                endX = 64.0f
            )
        Box(modifier = Modifier.background(style))
    }
}
