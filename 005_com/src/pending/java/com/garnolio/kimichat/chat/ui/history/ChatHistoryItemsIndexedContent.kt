/*
 * Renders one attachment cell, chosen by index, in a chat history item's horizontal row of files.
 * The composable invoke picks a narrow image tile or a wider file tile based on the file's type.
 * It wraps the tile in spacers at the row's start and end so the row gets leading and trailing
 * padding.
 */
package com.garnolio.kimichat.chat.ui.history

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimichat.chat.extensions.isImageType

private class ChatHistoryItemsIndexedContent(
    private val items: List<File>,
    private val horizontalPadding: Dp,
    private val item: Chat,
    private val onHistoryItemLongClick: (Chat) -> Unit,
    private val onPreviewAttachment: (File, Any?, Any?, Any?) -> Unit,
    private val attachmentImages: List<Any>,
    private val historyListState: HistoryListState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items.
        val file = items[index]
        // The leading spacer of horizontalPadding width appears only before the first cell.
        if (index == 0) {
            Spacer(Modifier.width(horizontalPadding))
        }

        if (file.isImageType()) {
            // Image tiles have a fixed width of 56dp, while file tiles have a fixed width of
            // 160dp.
            Box(Modifier.fillMaxHeight().width(56.dp), contentAlignment = Alignment.TopStart) {
                // Image previews open with the chat and all of its attached images
                val onPreviewImage: (File, Any?) -> Unit = remember(
                    onPreviewAttachment,
                    item,
                    attachmentImages
                ) {
                    { previewFile: File, extra: Any? ->
                        onPreviewAttachment(previewFile, item, attachmentImages, extra)
                    }
                }
                ChatHistoryItemImage(
                    chat = item,
                    file = file,
                    onHistoryItemLongClick = onHistoryItemLongClick,
                    onPreviewAttachment = onPreviewImage
                )
            }
        } else {
            Box(Modifier.fillMaxHeight().width(160.dp), contentAlignment = Alignment.TopStart) {
                // Non-image files get the four-argument callback unchanged, not the remembered
                // wrapper.
                ChatHistoryItemFile(
                    chat = item,
                    state = historyListState,
                    values = PaddingValues(top = 0.dp),
                    file = file,
                    onPreviewAttachment = onPreviewAttachment
                )
            }
        }

        // The trailing 16dp spacer is tied to the chat's own file count, not items.size. For
        // example, with 3 files it follows index 2.
        if (index == item.files.size - 1) {
            Spacer(Modifier.width(16.dp))
        }
    }
}
