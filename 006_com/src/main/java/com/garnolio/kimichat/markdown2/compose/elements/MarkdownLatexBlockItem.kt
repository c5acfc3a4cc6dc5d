/*
 * Shows a LaTeX formula bitmap as a full-width lazy-list item and routes taps to a gallery
 * callback. The bitmap comes from the MutableState passed in, so nothing draws until that state is
 * filled. Layout keeps the image's window center current, and a tap passes that center and the
 * bitmap to markdownLatexInlineClick on an IO coroutine.
 */
package com.garnolio.kimichat.markdown2.compose.elements

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.ui.pxToDp
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownLatexImageClick
import com.garnolio.kimichat.ui.noRippleClickable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class MarkdownLatexBlockItem(
    private val imageBitmap: MutableState<ImageBitmap?>,
    private val coroutineScope: CoroutineScope
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading .value subscribes this composable, so it recomposes when the bitmap arrives.
        val bitmap = imageBitmap.value ?: return
        // Center of the image in window coordinates, handed to the click handler.
        val imageCenter = remember { mutableStateOf(Offset.Zero) }
        // If no handler is provided, taps do nothing, because markdownLatexInlineClick skips a
        // null callback.
        val markdownLatexImageClick = LocalMarkdownLatexImageClick.current
        // Height is the bitmap's pixel height run through pxToDp, so with FillHeight the formula
        // stays near its natural size.
        Image(
            bitmap = bitmap,
            contentScale = ContentScale.FillHeight,
            modifier = Modifier
                .height(pxToDp(bitmap.height).dp)
                .fillMaxWidth()
                .onGloballyPositioned {
                    // This runs on every layout pass, so a tap after scrolling reports the current
                    // position.
                    imageCenter.value = it.boundsInWindow().center
                }
                .noRippleClickable(enabled = true, singleClick = false) {
                    // The image is saved on Dispatchers.IO, so the click callback is also invoked
                    // there, not on the main thread.
                    coroutineScope.launch(Dispatchers.IO) {
                        markdownLatexInlineClick(
                            markdownLatexImageClick,
                            bitmap,
                            imageCenter
                        )
                    }
                },
            contentDescription = null
        )
    }
}
