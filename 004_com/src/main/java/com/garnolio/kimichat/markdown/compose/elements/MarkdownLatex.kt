/*
 * Renders LaTeX formulas from markdown as bitmaps, both as standalone blocks and as inline
 * content. Both paths first look in a shared LRU cache keyed by formula text plus text color. Only
 * on a miss do they render in a LaunchedEffect through createLatexImageBitmap, which tries a
 * direct render, then a brace-repaired render, then an error image, and stores any non-null result
 * back in the cache. The block path shows the bitmap in a horizontally scrolling row with a shadow
 * and a scrollbar, opens a preview on click, and falls back to plain text when the bitmap is too
 * small to be valid. The inline path hands the bitmap state to a loader that builds the inline
 * content.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.collection.LruCache
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewStateList
import com.garnolio.kimichat.common.file.RemoteFileType
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.createErrorLatexImageBitmapInternal
import com.garnolio.kimichat.createLatexImageBitmapInternal
import com.garnolio.kimichat.image.preview.rememberImageShareKey
import com.garnolio.kimichat.markdown.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown.compose.LocalMarkdownDimens
import com.garnolio.kimichat.markdown.compose.LocalMarkdownImagePreviewClick
import com.garnolio.kimichat.markdown.compose.LocalMarkdownTypography
import com.garnolio.kimichat.markdown.compose.LocalMarkdownUIConfig
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.compose.config.MarkdownUIConfig
import com.garnolio.kimichat.markdown.getLatexText
import com.garnolio.kimichat.markdown.utils.isInsideTable
import com.garnolio.kimichat.markdown.utils.trimSurroundingBackticksAndWhitespaces
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.saveImageToFile
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.utils.fixUnbalancedBraces
import com.garnolio.kimichat.ui.components.BoxWithScrollShadow
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.scrollbar.DecorativeScrollbar
import com.garnolio.kimichat.ui.components.scrollbar.scrollbarState
import com.garnolio.kimichat.ui.kimiSharedBounds
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.utils.fixUnbalancedBraces
import com.garnolio.kimichat.utils.protectLatex
import kotlinx.coroutines.launch
import java.util.UUID
import kotlin.math.roundToInt

/**
 * Shared by block and inline rendering, keyed as "<latex>_<color>". Because sizeOf returns 1, the
 * limit of 100 counts entries rather than bytes, so at most 100 bitmaps are kept and the least
 * recently used one is evicted first.
 */
val latexImageBitmapMap: LruCache<String, ImageBitmap> = object : LruCache<String, ImageBitmap>(100) {
    override fun sizeOf(key: String, value: ImageBitmap): Int {
        return 1
    }
}

@Composable
fun MarkdownLatexBlock(
    node: MarkdownTreeNode,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.TopCenter,
) {
    val density = LocalDensity.current
    val dimens = LocalMarkdownDimens.current
    val dividerThickness: Dp = dimens.dividerThickness
    val tableCellPadding = dimens.tableCellPadding
    // Recomputed only when the node, divider thickness, cell padding or density changes, so the px
    // conversion does not run on every recomposition.
    val targetWidthPx = remember(node, dividerThickness, tableCellPadding, density) {
        if (node.isInsideTable()) {
            // width threshold reduced by the table cell insets
            262141 - (dividerThickness + tableCellPadding.calculateStartPadding(LayoutDirection.Ltr) +
                    tableCellPadding.calculateEndPadding(LayoutDirection.Ltr)).toPx(density).roundToInt()
        } else {
            // Outside a table this makes any bounded maxWidth smaller than the threshold, so the
            // block always fills the width when the width is bounded.
            Int.MAX_VALUE
        }
    }
    BoxWithConstraints {
        // Alignment#align无法满足最大宽度，必须设置
        val innerModifier = if (this.constraints.hasBoundedWidth &&
            this.constraints.maxWidth < targetWidthPx
        ) {
            // Filling the width gives contentAlignment room to place the formula. For example,
            // maxWidth 1080 < Int.MAX_VALUE takes this branch.
            Modifier.fillMaxWidth()
        } else {
            // With unbounded width, or width at or above the table threshold, the box wraps its
            // content.
            Modifier
        }
        Box(
            modifier = innerModifier,
            contentAlignment = alignment,
        ) {
            MarkdownLatexBlockInternal(node, modifier)
        }
    }
}

@Composable
private fun MarkdownLatexBlockInternal(
    node: MarkdownTreeNode,
    modifier: Modifier = Modifier,
) {
    val textStyle = LocalMarkdownTypography.current.text
    val colors = LocalMarkdownColors.current
    val textColor = colors.text
    // The pixel size is part of the state key and the render input, so a font size change
    // re-renders.
    val textSize = textStyle.fontSize.toPx()
    
    // Read again when node.content changes, so the effect below renders the current text. An
    // empty result becomes a single space so the renderer always gets some input.
    val latexText = remember(node.content) {
        val value = node.getLatexText()
        value.trimSurroundingBackticksAndWhitespaces().let {
            if (it.isEmpty()) " " else it
        }
    }

    // Seeded from the cache, so an already rendered formula appears on the first frame and the
    // effect below skips rendering. The cache key uses the text before protectLatex.
    val latexBitmapState: KimiMutableState<ImageBitmap?> =
        remember(latexText, textColor, textSize) {
            val imageBitmap = latexImageBitmapMap["$latexText" + "_$textColor"]
            KimiMutableState(
                initialValue = imageBitmap
            )
        }

    // 加载有效图片
    LaunchedEffect(node.content, textColor, textSize) {
        // A non-null value means a cache hit or a finished render, so no work is repeated.
        if (latexBitmapState.value != null) {
            return@LaunchedEffect
        }
        val protectText = latexText.protectLatex()
        val bgColor = colors.latexBackgroundColor
        // Suspends until the fallback chain in createLatexImageBitmap yields a bitmap, or null.
        val imageBitmap = createLatexImageBitmap(protectText, textColor, textSize, bgColor)
        latexBitmapState.value = imageBitmap
        if (imageBitmap != null) {
            // 不论图片是否有效，都记录，配合createLatexImageBitmap中的转换，确保不会反复重试
            latexImageBitmapMap.put("$latexText" + "_$textColor", imageBitmap)
        }
    }
    // One state drives the shadow edges, the row's scrolling and the scrollbar, so all three
    // agree.
    val scrollState: LazyListState = rememberLazyListState()
    val latexShadow = KimiComposeTheme.colors.latexShadow
    BoxWithScrollShadow(
        state = scrollState,
        shadowColor = latexShadow,
        modifier = modifier,
    ) {
        val coroutineScope = rememberCoroutineScope()
        LazyRow(
            modifier = Modifier.padding(bottom = 2.dp),
            state = scrollState,
            userScrollEnabled = scrollState.canScrollForward || scrollState.canScrollBackward,
        ) {
            item {
                val imageBitmap = latexBitmapState.value
                if (imageBitmap != null) {
                    // A bitmap with width or height of 1 or less is shown as the raw formula text
                    // instead.
                    if (imageBitmap.isValid()) {
                        val imagePreviewClick = LocalMarkdownImagePreviewClick.current
                        // The key combines the formula and the node's hash. It serves as
                        // shared-bounds extra info and as the id passed to the preview click.
                        val nodeKey = remember {
                            "InsertImageV2-latex-" +
                                    "$latexText-${node.hashCode()}"
                        }
                        // The bitmap's hash code stands in for a URL in the shared-element key, so
                        // a newly rendered bitmap gets a new key.
                        val imageShareKey = rememberImageShareKey(
                            targetImageUrl = imageBitmap.hashCode().toString(),
                            extraInfo = nodeKey,
                        )
                        Image(
                            bitmap = imageBitmap,
                            contentDescription = null,
                            modifier = Modifier
                                .height(imageBitmap.height.toDp())
                                .kimiSharedBounds(imageShareKey)
                                .noRippleClickable {
                                    // The click runs in a coroutine because clickLatexImage
                                    // suspends, and it is skipped when no preview handler is
                                    // provided.
                                    coroutineScope.launch {
                                        imagePreviewClick?.let { clickLatexImage(imageBitmap, nodeKey, it) }
                                    }
                                },
                            contentScale = ContentScale.FillHeight,
                        )
                    } else {
                        KimiText(latexText, style = textStyle)
                    }
                }
            }
        }
        // Drawn inside the shadow box so it can align to the bottom edge over the row.
        ScrollBar(scrollState)
    }
}

/**
 * For example, 200×40 is valid, while 1×40 or 200×1 is not.
 */
fun ImageBitmap.isValid(): Boolean {
    return width > 1 && height > 1
}

/**
 * Returns the first non-null result of three attempts: the text as given with the flag false, then
 * the text after fixUnbalancedBraces with the flag true, then an error image. The result is null
 * only if the error image also fails.
 */
internal suspend fun createLatexImageBitmap(
    latex: String,
    textColor: Color,
    textSize: Float = 0f,
    bgColor: Color,
): ImageBitmap? {
    // 1.第一次转换
    val imageBitmap1 = createLatexImageBitmapInternal(
        false, latex, textColor, textSize, bgColor
    )
    if (imageBitmap1 != null) return imageBitmap1

    // 2.第二次转换
    val imageBitmap2 = createLatexImageBitmapInternal(
        true, latex.fixUnbalancedBraces(), textColor, textSize, bgColor
    )
    if (imageBitmap2 != null) return imageBitmap2

    // 3.如果失败则生成报错占位图片
    val imageBitmap3 = createErrorLatexImageBitmapInternal(
        latex, textColor, textSize, bgColor
    )
    return imageBitmap3
}

/**
 * Two effects run in order. The first fills the bitmap state from the cache or a render. The
 * second is keyed on that bitmap, so it runs once with the starting value and again when a render
 * finishes or the background changes.
 */
@Composable
fun MarkdownLatexInlineContent(nodeKey: String, content: String) {
    val colors = LocalMarkdownColors.current
    val textColor = colors.text
    val textStyle = LocalMarkdownTypography.current.text
    val textSize = textStyle.fontSize.toPx()
    val latexBitmapState: KimiMutableState<ImageBitmap?> =
        remember(content, textColor, textSize) {
            // Keyed the same way as the block path, so a formula rendered as a block and inline in
            // the same color shares one cache entry.
            val imageBitmap = latexImageBitmapMap["$content" + "_$textColor"]
            KimiMutableState(
                initialValue = imageBitmap
            )
        }
    val lineHeight = textStyle.lineHeight.toPx()
    val density = LocalDensity.current
    val bgColor = colors.latexBackgroundColor
    val uiConfig: MarkdownUIConfig = LocalMarkdownUIConfig.current
    val latexAllowScroll: Boolean = uiConfig.inlineLatexScrollable
    // Unlike the block path, the background color is a key here, so a background change re-runs
    // the effect. It still returns early if a bitmap is already present.
    LaunchedEffect(content, textColor, textSize, bgColor) {
        if (latexBitmapState.value != null) {
            return@LaunchedEffect
        }
        latexBitmapState.value = createLatexImageBitmap(
            content.protectLatex(),
            textColor,
            textSize,
            bgColor
        )
        // Only non-null results are cached, so a failed chain is retried the next time the content
        // appears.
        latexBitmapState.value?.let {
            latexImageBitmapMap.put("$content" + "_$textColor", it)
        }
    }
    val imageBitmap = latexBitmapState.value
    // The state object itself is passed to the loader as well, so the loader can read the bitmap.
    LaunchedEffect(imageBitmap, bgColor) {
        // Builds the inline content for the current bitmap (or the error content) and stores it
        // under the formula text.
        MarkdownLatexInlineContentLoader(
            lineHeight,
            textSize,
            density,
            content,
            latexBitmapState,
            latexAllowScroll,
            nodeKey,
            textColor.value.toLong()
        ).load()
    }
}

@Composable
internal fun BoxScope.ScrollBar(listState: LazyListState) {
    // Shown only when the row overflows in either direction, matching the userScrollEnabled rule
    // in the block path.
    if (listState.canScrollForward || listState.canScrollBackward) {
        val scrollbarState = listState.scrollbarState(1)
        listState.DecorativeScrollbar(
            scrollbarState,
            orientation = Orientation.Horizontal,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}
