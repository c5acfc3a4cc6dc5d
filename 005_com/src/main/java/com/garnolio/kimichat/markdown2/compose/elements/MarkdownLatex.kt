/*
 * Renders LaTeX from markdown as bitmaps in Compose, either as a horizontally scrollable block or
 * as inline text content. Both composables share one LRU cache keyed by the LaTeX source plus the
 * text colour. Each seeds remembered state from the cache, and a LaunchedEffect renders the bitmap
 * and stores it only on a miss; the UI then redraws once the state holds a bitmap. The inline
 * variant publishes its InlineTextContent into inlineTextContentMap under the raw content string,
 * showing the plain source text until the bitmap exists.
 */
package com.garnolio.kimichat.markdown2.compose.elements

import androidx.collection.LruCache
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.markdown.compose.elements.createLatexImageBitmap
import com.garnolio.kimichat.base.ui.pxToDp
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownTypography
import com.garnolio.kimichat.markdown2.inlineTextContentMap
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.toSp
import com.garnolio.kimichat.ui.components.scrollbar.DecorativeScrollbar
import com.garnolio.kimichat.ui.components.scrollbar.scrollbarState
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.getTextInNode

// Rendered LaTeX bitmaps, keyed by "<latex>_<color>".
val latexImageBitmapMap = object : LruCache<String, ImageBitmap>(100) {
    // Returning null means a cache miss simply yields null instead of building a value, so callers
    // must render and put bitmaps themselves.
    override fun create(key: String): ImageBitmap? {
        return null
    }

    // Every entry counts as 1, so the capacity of 100 limits the number of bitmaps, not their
    // pixel size.
    override fun sizeOf(key: String, value: ImageBitmap): Int {
        return 1
    }

    override fun entryRemoved(
        evicted: Boolean,
        key: String,
        oldValue: ImageBitmap,
        newValue: ImageBitmap?
    ) {
    }
}

@Composable
internal fun MarkdownLatexBlock(
    node: ASTNode,
    markdownText: String,
    modifier: Modifier = Modifier
) {
    // The colour is part of both the cache key and the bitmap, so a theme change produces a
    // separately cached rendering.
    val contentColor = KimiComposeTheme.colors.textPrimary
    // The state is keyed on the text and colour, so a cached bitmap for the new text or colour is
    // picked up immediately when either changes.
    val latexImageBitmap = remember(markdownText, contentColor) {
        mutableStateOf<ImageBitmap?>(
            latexImageBitmapMap[node.getTextInNode(markdownText).toString() + "_" + contentColor]
        )
    }
    // The body text size in pixels is passed to the renderer so the formula is drawn at the same
    // scale as the surrounding text.
    val textSize = LocalMarkdownTypography.current.text.fontSize.toPx()
    val bgColor = LocalMarkdownColors.current.latexBackgroundColor

    // Rendering and caching happen only when the remembered state came up empty; a null result is
    // not cached, so rendering is tried again the next time the effect runs.
    LaunchedEffect(markdownText, contentColor) {
        if (latexImageBitmap.value != null) {
            return@LaunchedEffect
        }
        val latex = node.getTextInNode(markdownText).toString()
        latexImageBitmap.value = createLatexImageBitmap(latex, contentColor, textSize, bgColor)
        latexImageBitmap.value?.let {
            latexImageBitmapMap.put(latex + "_" + contentColor, it)
        }
    }

    // The caller's modifier goes to the Row, while the Box always fills its space so the scrollbar
    // can be aligned to its bottom edge.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        val scrollState = rememberScrollState()

        // A horizontally scrolling row lets formulas wider than the screen scroll instead of
        // being clipped.
        Row(
            modifier = modifier
                .fillMaxSize()
                .padding(bottom = 2.dp)
                .horizontalScroll(scrollState)
        ) {
            // The row draws nothing until the bitmap has been produced.
            latexImageBitmap.value?.let { bitmap ->
                Image(
                    modifier = Modifier
                        .height(pxToDp(bitmap.height).dp)
                        .fillMaxWidth(),
                    bitmap = bitmap,
                    contentDescription = null,
                    contentScale = ContentScale.FillHeight
                )
            }
        }
        val scrollBarState = scrollState.scrollbarState(1)
        // The scrollbar follows the row's scroll state and is drawn over the bottom of the Box
        // rather than beside the row.
        DecorativeScrollbar(
            state = scrollState,
            scrollbarState = scrollBarState,
            orientation = Orientation.Horizontal,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
        )
    }

}


/**
 * Inline counterpart of MarkdownLatexBlock: the cache key is built from the content string itself
 * rather than from an AST node.
 */
@Composable
internal fun MarkdownLatexInlineContent(
    content: String
) {
    val contentColor = KimiComposeTheme.colors.textPrimary
    val latexImageBitmap = remember(content, contentColor) {
        mutableStateOf<ImageBitmap?>(
            latexImageBitmapMap[content + "_" + contentColor]
        )
    }
    val textStyle = LocalMarkdownTypography.current.text
    val textSize = textStyle.fontSize.toPx()
    val bgColor = LocalMarkdownColors.current.latexBackgroundColor

    LaunchedEffect(content, contentColor) {
        if (latexImageBitmap.value != null) {
            return@LaunchedEffect
        }
        latexImageBitmap.value = createLatexImageBitmap(content, contentColor, textSize, bgColor)
        latexImageBitmap.value?.let {
            latexImageBitmapMap.put(content + "_" + contentColor, it)
        }
    }

    val inlineContent = latexImageBitmap.value?.let { bitmap ->
        val height = bitmap.height.coerceAtLeast(textSize.toInt())
        val width = bitmap.width * height / bitmap.height
        InlineTextContent(Placeholder(width.toSp(), height.toSp(), PlaceholderVerticalAlign.Center)) {
            androidx.compose.foundation.Image(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxSize()
                    .height(height.toDp())
                    .width(width.toDp()),
                bitmap = bitmap,
                contentDescription = "Sample Image",
                contentScale = ContentScale.FillHeight
            )
        }
    } ?: InlineTextContent(Placeholder(100.sp, textSize.toSp(), PlaceholderVerticalAlign.Center)) {
        // Until a bitmap exists, a placeholder 100sp wide and one text size high shows the raw
        // LaTeX source.
        Text(text = content, style = textStyle)
    }

    // Entries are keyed by content, so identical formulas share one entry. Each composition
    // overwrites it, which replaces the text fallback with the image once the bitmap arrives.
    inlineTextContentMap.put(content, inlineContent)
}
