/*
 * Shows a pre-rendered LaTeX bitmap inline and lets it scroll sideways when the available space is
 * narrower than the image. The composable first lays out with no width limit. A global-positioning
 * callback then measures the width the image actually received and also keeps the image's centre
 * in window coordinates up to date. Once a narrower width is recorded, the Box is fixed to that
 * width, and horizontal scrolling and a scroll bar are switched on. The recorded width is
 * remembered against the node key, colour, content and font size, so changing any of these resets
 * it to zero and the image is measured again.
 */
package com.garnolio.kimichat.markdown2.compose.elements

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownLatexImageClick
import com.garnolio.kimichat.ui.toDp

internal class MarkdownLatexInlineImageContent(
    private val nodeKey: String,
    private val textColor: Long,
    private val content: String,
    private val fontSize: Float,
    private val height: Int,
    private val width: Int,
    private val bitmap: ImageBitmap
) {
    @Composable
    operator fun invoke(id: String) {
        val clickImageState = rememberLazyListState()
        val clickImageLocationState = remember {
            mutableStateOf(Offset.Zero)
        }
        // Zero means not yet measured, or the image fits. Any positive value is the clipped width
        // in pixels and turns on the width limit, scrolling and the scroll bar.
        val imageContainerSizeState = remember(nodeKey, textColor, content, fontSize) {
            mutableStateOf(0)
        }
        Box(
            modifier = if (imageContainerSizeState.value > 0) {
                Modifier.width(imageContainerSizeState.value.toDp())
            } else {
                Modifier
            },
            contentAlignment = Alignment.Center
        ) {
            val coroutineScope = rememberCoroutineScope()
            LazyRow(
                modifier = Modifier.fillMaxSize(),
                state = clickImageState,
                verticalAlignment = Alignment.CenterVertically,
                userScrollEnabled = imageContainerSizeState.value > 0
            ) {
                item {
                    val dispatchEvent = LocalMarkdownLatexImageClick.current
                    val modifier = Modifier
                        .fillMaxWidth()
                        .height(height.toDp())
                        .width(width.toDp())
                        .onGloballyPositioned(remember(width, imageContainerSizeState) {
                            {
                                val bounds = it.boundsInRoot()
                                // This runs on every layout pass, so the stored centre follows the
                                // image as it moves or the row scrolls.
                                clickImageLocationState.value = it.boundsInWindow().center
                                // Record the laid-out width once, when it is narrower than the image
                                if (bounds.width.toInt() in 1..<(width - 5) && imageContainerSizeState.value == 0) {
                                    // For width = 300, a measured 240 is stored, while 297 falls
                                    // outside 1..294 and counts as fitting. The zero check stops
                                    // later passes, once the Box is already 240 wide, from
                                    // replacing the value.
                                    imageContainerSizeState.value = bounds.width.toInt()
                                }
                            }
                        })
                        .composed {
                            // The position state object is passed rather than its current value,
                            // so the click handling can see centres recorded after composition.
                            NoRippleClickable(
                                enabled = true,
                                singleClick = false,
                                scope = coroutineScope,
                                latexImageClick = dispatchEvent,
                                bitmap = bitmap,
                                position = clickImageLocationState,
                            ).invoke(this)
                        }
                    // FillHeight scales the bitmap to the fixed height and lets its width follow
                    // the aspect ratio.
                    Image(
                        bitmap = bitmap,
                        contentDescription = "Sample Image",
                        modifier = modifier,
                        contentScale = ContentScale.FillHeight
                    )
                }
            }
            if (imageContainerSizeState.value > 0) {
                // The scroll bar shares the LazyRow's list state, so it tracks the row's scroll
                // position.
                ScrollBarWithShadow(clickImageState, height)
            }
        }
    }
}
