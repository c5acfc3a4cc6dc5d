/*
 * Renders LaTeX from markdown as bitmaps, both as scrollable blocks and as inline text content,
 * and shares one cache keyed by source and style. Each composable looks up its bitmap while
 * remembering its state. Only on a miss does an effect render the formula with
 * createLatexImageBitmap and store the result. Inline formulas register an InlineTextContent in
 * inlineTextContentMap under their source text, sized to the line, and show plain text until a
 * bitmap exists. Tapping an inline formula saves it to a cache file and opens the image preview
 * through a route whose state is stored first.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.collection.LruCache
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.createLatexImageBitmap
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewStateList
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.saveImageToCache
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.markdown.inlineTextContentMap
import com.garnolio.kimichat.markdown.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown.compose.LocalMarkdownImagePreviewClick
import com.garnolio.kimichat.markdown.compose.LocalMarkdownPadding
import com.garnolio.kimichat.markdown.compose.LocalMarkdownTypography
import com.garnolio.kimichat.markdown.compose.LocalMarkdownUIConfig
import com.garnolio.kimichat.markdown.safeGetTextInNode
import com.garnolio.kimichat.markdown.utils.protectLatex
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.media.MediaType
import com.garnolio.kimichat.ui.components.scrollbar.DecorativeScrollbar
import com.garnolio.kimichat.ui.components.scrollbar.scrollbarState
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.toSp
import org.intellij.markdown.ast.ASTNode
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * Every entry counts as 1, so the cache holds at most 100 bitmaps whatever their pixel size; the
 * least recently used entry is dropped first.
 */
val latexImageBitmapMap = object : LruCache<String, ImageBitmap>(100) {
    override fun sizeOf(key: String, value: ImageBitmap): Int {
        return 1
    }

    // Returning null means a miss makes get return null rather than building a value. Callers
    // treat null as "render it now".
    override fun create(key: String): ImageBitmap? {
        return null
    }

    override fun entryRemoved(
        evicted: Boolean,
        key: String,
        oldValue: ImageBitmap,
        newValue: ImageBitmap?,
    ) {
        // no-op
    }
}

@Composable
fun MarkdownLatexBlock(node: ASTNode, markdownText: String, modifier: Modifier = Modifier) {

    val markdownColor = LocalMarkdownColors.current
    val textColor = markdownColor.text
    val textSize = LocalMarkdownTypography.current.text.fontSize.toPx()

    // Seeded from the cache when the source, color or text size changes; a hit lets the effect
    // below skip rendering entirely.
    val bitmapRef = remember(markdownText, textColor, textSize) {
        // The block's source is the node's slice of the full markdown text. That slice, not the
        // protected form, is what the cache key is built from.
        val key = node.safeGetTextInNode(markdownText).toString()
        // The cache key is the LaTeX source plus the text color, text size and background color,
        // each after "_", so the same formula in another style is rendered and stored separately.
        val temp = latexImageBitmapMap.get(key + "_" + textColor + "_" + textSize + "_" + markdownColor.latexBackgroundColor)
        KimiMutableState(temp)
    }
    // The effect restarts on the same three keys as the remember above, so it sees the freshly
    // seeded state. A cache hit returns at once without rendering.
    LaunchedEffect(markdownText, textColor, textSize) {
        if (bitmapRef.value != null) {
            return@LaunchedEffect
        }
        val key = node.safeGetTextInNode(markdownText).toString()
        // protectLatex rewrites the source before rendering, while the cache key stays the raw
        // text, so later lookups match the raw text the next remember computes.
        val text = protectLatex(key)
        val image = createLatexImageBitmap(text, textColor, textSize, markdownColor.latexBackgroundColor)
        // Writing the state recomposes the LazyRow item so the image appears; the let below caches
        // only a non-null render.
        bitmapRef.value = image
        bitmapRef.value?.let { latexImageBitmapMap.put(key + "_" + textColor + "_" + textSize + "_" + markdownColor.latexBackgroundColor, it) }
    }
    val listState = rememberLazyListState()
    // Holds the measured pixel height of the outer Box, starting at 0 before the first layout
    // pass. ScrollBarWithShadow uses it to size its edge regions.
    val scrollHeightRef = remember { KimiMutableState(0) }
    val latexPadding = LocalMarkdownPadding.current
    Box(
        Modifier
            .fillMaxSize()
            .padding(top = latexPadding.commonImgTopPadding)
            .onGloballyPositioned { coordinates ->
                scrollHeightRef.value = coordinates.size.height
            }
    ) {
        val scrollScope = rememberCoroutineScope()
        LazyRow(
            modifier = modifier
                .fillMaxSize()
                .padding(bottom = 2.dp),
            state = listState,
            userScrollEnabled = (listState.canScrollForward || listState.canScrollBackward),
        ) {
            item {
                // Until the bitmap arrives the single item is empty, so the row takes no width
                // from the formula.
                bitmapRef.value?.let { bitmap ->
                    Image(bitmap = bitmap, contentDescription = "Sample Image")
                }
            }
        }
        ScrollBarWithShadow(listState, scrollHeightRef.value)
    }

}

@Composable
fun MarkdownLatexInlineContent(nodeKey: String, content: String) {
    val colors = LocalMarkdownColors.current
    val textColor = colors.text
    val textStyle = LocalMarkdownTypography.current.text
    val fontSize = textStyle.fontSize.toPx()
    // Keyed by source, color, size and background, so a change drops the old bitmap and the
    // effect below renders again.
    val bitmapRef = remember(content, textColor, fontSize, colors.latexBackgroundColor) {
        val temp = latexImageBitmapMap.get(content + "_" + textColor + "_" + fontSize + "_" + colors.latexBackgroundColor)
        KimiMutableState(temp)
    }
    val lineHeight = textStyle.lineHeight.toPx()
    val density = LocalDensity.current
    val backgroundColor = colors.latexBackgroundColor
    val inlineLatexScrollable = LocalMarkdownUIConfig.current.inlineLatexScrollable
    LaunchedEffect(
        content, textColor, fontSize, backgroundColor
    ) {
        if (bitmapRef.value != null) {
            return@LaunchedEffect
        }
        val text = protectLatex(content)
        val image =
            createLatexImageBitmap(text, textColor, fontSize, backgroundColor)
        bitmapRef.value = image
        bitmapRef.value?.let { latexImageBitmapMap.put(content + "_" + textColor + "_" + fontSize + "_" + backgroundColor, it) }
    }
    // Re-registers the inline content whenever the bitmap or background changes, replacing any
    // earlier entry for the same content text.
    LaunchedEffect(bitmapRef.value, backgroundColor) {
        bitmapRef.value?.let { bitmap ->
            val height = bitmap.height.coerceAtLeast(fontSize.toInt()).coerceAtMost((lineHeight * 1.1).toInt())
            // The width keeps the aspect ratio with integer division: 120 * 40 / 30 = 160 for the
            // example above.
            val width = bitmap.width * height / bitmap.height
            inlineTextContentMap[content] = InlineTextContent(
                Placeholder(
                    width.toSp(density), height.toSp(density), PlaceholderVerticalAlign.Center
                ),
            ) {
                val coordinatesRef = remember { KimiMutableState<LayoutCoordinates?>(null) }
                val scope = rememberCoroutineScope()
                val imagePreviewClick = LocalMarkdownImagePreviewClick.current
                if (inlineLatexScrollable) {
                    val listState = rememberLazyListState()
                    // Starts at 0 until the image has been laid out. Because it is keyed on
                    // nodeKey, color, content and size, any of these changing resets it to the
                    // unmeasured state.
                    val scrollWidthRef = remember(nodeKey, textColor, content, fontSize) {
                        KimiMutableState(
                            0
                        )
                    }
                    Box(
                        modifier = if (scrollWidthRef.value > 0) {
                            Modifier.width(scrollWidthRef.value.toDp())
                        } else {
                            Modifier
                        },
                        contentAlignment = Alignment.Center
                    ) {
                        LazyRow(
                            modifier = Modifier.fillMaxSize(),
                            state = listState,
                            verticalAlignment = Alignment.CenterVertically,
                            userScrollEnabled = (scrollWidthRef.value > 0),
                        ) {
                            item {
                                Image(
                                    bitmap = bitmap,
                                    contentDescription = "Sample Image",
                                    modifier = Modifier
                                        .height(height.toDp())
                                        .width(width.toDp())
                                        .onGloballyPositioned { scrollWidthRef.value = it.size.width }
                                        .noRippleClickable {
                                            // Saving the bitmap to a file is a suspend call, so
                                            // the click launches it in the composition's scope
                                            // instead of blocking the click handler.
                                            scope.launch { clickLatexImage(bitmap, imagePreviewClick) }
                                        },
                                    contentScale = ContentScale.FillHeight
                                )
                            }
                        }
                        if (scrollWidthRef.value > 0) {
                            ScrollBarWithShadow(listState, height)
                        }
                    }

                } else {
                    Image(
                        bitmap = bitmap,
                        contentDescription = "Sample Image",
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(
                                height.toDp()
                            )
                            .width(width.toDp())
                            .noRippleClickable {
                                scope.launch { clickLatexImage(bitmap, imagePreviewClick) }
                            },
                        contentScale = ContentScale.FillHeight
                    )
                }

            }
        } ?: run {
            // With no bitmap yet, a fixed 100.sp-wide slot one font size tall shows the raw LaTeX
            // source in the normal text style.
            inlineTextContentMap[content] = InlineTextContent(
                Placeholder(
                    100.sp,
                    fontSize.toSp(density),
                    PlaceholderVerticalAlign.Center
                ),
            ) {
                Text(text = content, style = textStyle)
            }
        }
    }
}

/**
 * Turns a rendered formula into a one-item image preview. The result is a cache file wrapped as an
 * image MediaResult, plus a fresh random route key.
 */
private suspend fun clickLatexImage(imageBitmap: ImageBitmap, latexImageClick: (ImagePreviewRoute)->Unit){
    val imageFile = saveImageToCache(imageBitmap)
    Log.i("MarkdownLatexBlock") { "imageFile: ${imageFile.toString()}" }
    val imageResult = MediaResult.fromFile(MediaType.Image.value, null, imageFile, 1)
    val routeKey = UUID.randomUUID().toString()
    val imagePreviewRoute = ImagePreviewRoute(routeKey, imageResult.id)
    val imagePreviewState = ImagePreviewState(
        show = true,
        mediaList = listOf(imageResult),
        disguiseImage = imageResult,
        pageInfoPageName = "chat_detail",
        pageInfoTabName = "pic_tap_chat",
        pageInfoSearchId = "LatexImage",
    )
    // The state is stored under the route key before the callback runs, so whatever handles the
    // route can find its preview state by that key.
    imagePreviewStateList.put(routeKey, imagePreviewState)
    latexImageClick.invoke(imagePreviewRoute)
}

@Composable
fun BoxScope.ScrollBarWithShadow(
    state: LazyListState,
    heightPx: Int,
) {
    // Builds the horizontal scrollbar state from the row's LazyListState and draws it full-width
    // along the bottom edge of the enclosing Box.
    val scrollbarState = state.scrollbarState(1)
    state.DecorativeScrollbar(
        scrollbarState,
        Orientation.Horizontal,
        Modifier
            .fillMaxWidth()
            .align(Alignment.BottomCenter)
    )
    val canScrollBackward = state.canScrollBackward
    // Visible only while content is hidden to the left. The region is 16dp wide at the top-start
    // corner, as tall as heightPx, and fades over 500 ms.
    AnimatedVisibility(
        visible = canScrollBackward,
        modifier = Modifier
            .align(Alignment.TopStart)
            .width(16.dp)
            .height(heightPx.toDp())
            .offset(x = -2.dp),
        enter = fadeIn(tween(500)),
        exit = fadeOut(tween(500)),
    ) {
    }
    val canScrollForward = state.canScrollForward
    // Mirrors the left region on the top-end corner, visible while content remains to the right.
    AnimatedVisibility(
        visible = canScrollForward,
        modifier = Modifier
            .align(Alignment.TopEnd)
            .width(16.dp)
            .height(heightPx.toDp())
            .offset(x = 2.dp),
        enter = fadeIn(tween(500)),
        exit = fadeOut(tween(500)),
    ) {
    }

}
