/*
 * Renders one history item's attachment as a 56dp rounded, cropped thumbnail that loads
 * asynchronously. The URL is picked from the attachment's content type, and clicks, right clicks
 * and long presses are passed to caller-supplied callbacks.
 */
package com.garnolio.kimichat.chat.ui.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.common.file.FileTypeUtils
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.CustomKeySubcomposeAsyncImage
import com.garnolio.kimichat.ui.longClickable
import com.garnolio.kimichat.ui.mouseRightClick

// Square thumbnail of a history item's attachment. Its window position is tracked so that
// a long press can report where the thumbnail sits.
@Composable
private fun ChatHistoryItemImage(
    item: HistoryChat.Item,
    attachment: Attachment = Attachment(),
    modifier: PaddingValues = PaddingValues(0.dp),
    onContextMenuActionClick: ((HistoryChat.Item) -> Unit)? = {},
    onMouseRightClick: (Attachment, Offset) -> Unit = { _, _ -> }
) {
    // Starts at Offset.Zero and is overwritten on every layout placement, so a long press before
    // the first placement reports zero.
    var offset by remember { mutableStateOf(Offset.Zero) }
    // Plain click and right click both call onContextMenuActionClick with the item. Long press
    // instead sends the attachment and the latest offset to onMouseRightClick. needLongPress is
    // false only when onContextMenuActionClick is null.
    Box(
        modifier = Modifier
            .padding(modifier)
            .size(56.dp)
            .onGloballyPositioned { offset = it.positionInWindow() }
            .mouseRightClick { onContextMenuActionClick?.invoke(item) }
            .longClickable(
                containerColor = KimiComposeTheme.colors.surfaceLightGray.copy(alpha = 0.3f),
                needLongPress = onContextMenuActionClick != null,
                onClick = { onContextMenuActionClick?.invoke(item) },
                onLongClick = { onMouseRightClick(attachment, offset) }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The full url is used when FileTypeUtils accepts the content type; any other type falls
        // back to miniUrl. Because remember has no keys, this choice is made once and is kept
        // while this composable stays in the composition.
        val url by remember {
            mutableStateOf(
                if (FileTypeUtils.isKimiSupportImageType(attachment.contentType)) attachment.url else attachment.miniUrl
            )
        }
        // The cache key is derived from the chosen url through MediaResult.getMiniUriKey. Until
        // the image arrives, a light gray box fills the whole square.
        CustomKeySubcomposeAsyncImage(
            url,
            MediaResult.getMiniUriKey(url),
            Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop,
            contentDescription = "image",
            loading = {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(KimiComposeTheme.colors.surfaceLightGray)
                )
            }
        )
    }
}
