/*
 * Turns a rendered LaTeX bitmap into an InlineTextContent entry so that text can show a formula
 * inline. load() reads the bitmap state once and sizes a placeholder from the bitmap's aspect
 * ratio, with the height clamped by font size and line height. It stores the entry in
 * inlineTextContentMap under the LaTeX source string, or ErrorInlineTextContent when there is no
 * usable bitmap. The stored lambda calls InlineLatexContent, which either draws the image directly
 * or puts it in a lazy row that shrinks to the measured visible width and shows a scroll bar. Both
 * paths pass taps to the preview callback from LocalMarkdownImagePreviewClick.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.unit.Density

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.markdown.ErrorInlineTextContent
import com.garnolio.kimichat.markdown.inlineTextContentMap
import com.garnolio.kimichat.markdown.compose.LocalMarkdownImagePreviewClick
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.onGloballyPositionedWithInterval
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toSp
import com.garnolio.kimichat.ui.components.BoxWithScrollShadow

import kotlinx.coroutines.launch

/**
 * Inline LaTeX 公式内容加载器
 * 根据 imageBitmap 生成 inline 内容并以 content 为 key 写入 inlineTextContentMap
 */
class MarkdownLatexInlineContentLoader(
    private val lineHeight: Float,
    private val fontSize: Float,
    private val density: Density,
    private val content: String,
    private val imageBitmap: KimiMutableState<ImageBitmap?>,
    private val inlineLatexScrollable: Boolean,
    private val nodeKey: String,
    private val textColor: Long
) {
    /**
     * Reads imageBitmap.value outside composition, so the entry reflects the bitmap at call time;
     * a bitmap set later needs another load() call.
     */
    fun load() {
        // Upper bound on formula height, e.g. lineHeight 40f gives 44 px.
        val mostDisplayHeight = (lineHeight * 1.1).toInt()
        val bitmap = imageBitmap.value
        // A null or invalid bitmap falls through to the error content, so the map key is filled
        // either way.
        val inlineTextContent = if (bitmap != null && bitmap.isValid()) {
            // 显示高度不低于字号，且不超过行高的 1.1 倍
            val portraitDisplayHeight = bitmap.height
                .coerceAtLeast(fontSize.toInt())
                .coerceAtMost(mostDisplayHeight)
            val current = bitmap

            // Multiplies before dividing so integer division keeps the aspect ratio. Example: a
            // 200x50 bitmap with fontSize 16 and lineHeight 40 gets height 44 and width 200*44/50
            // = 176.
            val inlineContentWidth =
                current.width * portraitDisplayHeight / current.height

            // The pixel sizes become sp through density so the placeholder matches the image drawn
            // at those sizes in dp, centred on the text line.
            InlineTextContent(
                Placeholder(
                    width = inlineContentWidth.toSp(density),
                    height = portraitDisplayHeight.toSp(density),
                    placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                )
            ) { id ->
                InlineLatexContent(inlineLatexScrollable, nodeKey, textColor, content, fontSize, portraitDisplayHeight, inlineContentWidth, current)
            }
        } else {
            ErrorInlineTextContent
        }
        // Keyed by the LaTeX source, so identical formulas share one entry and the last load()
        // wins.
        inlineTextContentMap[content] = inlineTextContent
    }

    @Composable
    private fun InlineLatexContent(
        inlineLatexScrollable: Boolean,
        nodeKey: String,
        textColor: Long,
        content: String,
        fontSize: Float,
        portraitDisplayHeight: Int,
        inlineContentWidth: Int,
        current: ImageBitmap
    ) {
        // Scope for the suspend clickLatexImage call launched from tap handlers.
        val coroutineScope = rememberCoroutineScope()
        val onMarkdownImagePreviewClick = LocalMarkdownImagePreviewClick.current
        if (inlineLatexScrollable) {
            val state = androidx.compose.foundation.lazy.rememberLazyListState()
            // 0 means not measured yet; the remember keys reset the measurement when the formula,
            // node, colour or size changes.
            val currentInlineContentWidth = remember(nodeKey, textColor, content, fontSize) {
                KimiMutableState(0)
            }
            val isWidthMeasured = currentInlineContentWidth.value > 0
            // Before measurement the box is unconstrained; afterwards it is fixed to the visible
            // width so the row scrolls inside it.
            val finalLazyRowWidth = if (isWidthMeasured) {
                Modifier.width(currentInlineContentWidth.value.toDp())
            } else {
                Modifier
            }
            BoxWithScrollShadow(
                finalLazyRowWidth,
                state,
                isWidthMeasured,
                Alignment.Center,
            ) {
                // Caps the row at the full formula width; scrolling is off until a clipped width
                // has been recorded.
                LazyRow(
                    modifier = Modifier.widthIn(
                        max = inlineContentWidth.toDp()
                    ).fillMaxHeight(),
                    state = state,
                    verticalAlignment = Alignment.CenterVertically,
                    userScrollEnabled = currentInlineContentWidth.value > 0
                ) {
                    item {
                        // Preview key kept stable for this formula and node.
                        val key = remember(content, nodeKey) {
                            "InsertImageV2-latex-Inline-Scrollable-${content}-${nodeKey}"
                        }
                        Image(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(portraitDisplayHeight.toDp())
                                .width(inlineContentWidth.toDp())
                                .onGloballyPositionedWithInterval(1000) {
                                    // 实际显示宽度小于内容宽度时记录下来，用于限制宽度并开启滚动
                                    val boundsInRoot = it.boundsInRoot()
                                    // Ignores zero or negative bounds, e.g. before the image is
                                    // placed.
                                    if ((boundsInRoot.right - boundsInRoot.left).toInt() > 0) {
                                        // The 5 px margin keeps rounding from counting as
                                        // clipping; a 300 px formula shown at 200 px qualifies.
                                        if ((boundsInRoot.right - boundsInRoot.left).toInt() < inlineContentWidth - 5) {
                                            // Only the first clipped width is stored, so later
                                            // layout changes do not resize the box.
                                            if (currentInlineContentWidth.value == 0) {
                                                currentInlineContentWidth.value = (boundsInRoot.right - boundsInRoot.left).toInt()
                                            }
                                        }
                                    }
                                }
                                .noRippleClickable {
                                    // With no preview handler provided, the tap does nothing.
                                    val click = onMarkdownImagePreviewClick ?: return@noRippleClickable
                                    coroutineScope.launch {
                                        clickLatexImage(current, key, click)
                                    }
                                },
                            bitmap = current,
                            contentDescription = "Sample Image",
                            contentScale = ContentScale.FillHeight,
                        )
                    }
                }
                // 宽度已测量时显示滚动条
                if (isWidthMeasured) {
                    // Shares the row's list state, so the bar follows the row's scroll position.
                    ScrollBar(state)
                }
            }
        } else {
            // A different prefix keeps this key distinct from the scrollable variant for the same
            // formula.
            val key = remember(content, nodeKey) {
                "InsertImageV2-latex-Inline-${content}-${nodeKey}"
            }
            Image(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(portraitDisplayHeight.toDp())
                    .width(inlineContentWidth.toDp())
                    .noRippleClickable {
                        val click = onMarkdownImagePreviewClick ?: return@noRippleClickable
                        coroutineScope.launch {
                            clickLatexImage(current, key, click)
                        }
                    },
                bitmap = current,
                contentDescription = "Sample Image",
                contentScale = ContentScale.FillHeight,
            )
        }
    }
}
