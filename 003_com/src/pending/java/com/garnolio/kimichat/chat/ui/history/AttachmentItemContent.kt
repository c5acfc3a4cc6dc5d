/*
 * Renders one entry of a horizontal lazy row of attachments for a history chat item, once per
 * index. Images get a narrow 56dp box drawn by ChatHistoryItemImage, and every other attachment
 * gets a 160dp box drawn by ChatHistoryItemFile. Spacers before the first entry and after the last
 * one pad the two ends of the row.
 */
package com.garnolio.kimichat.chat.ui.history

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.HistoryChat

/**
 * 历史消息中的附件卡片布局。
 *
 * 这里不负责解析附件类型，只按既有规则决定尺寸与交互分发:
 *
 * - 图片支持预览与长按
 * - 文档走文件卡片
 */
private class AttachmentItemContent(
    private val items: List<Attachment>,
    private val horizontalPadding: Dp,
    private val item: HistoryChat.Item,
    private val onHistoryItemLongClick: (HistoryChat.Item) -> Unit,
    private val onPreviewAttachment: (Attachment, List<Attachment>, HistoryChat.Item, Boolean) -> Unit,
    private val attachmentImages: List<Attachment>,
    private val historyListState: HistoryListState,
) {

    /**
     * Emits the slot for items[index]. The index must lie within items, or items[index] throws
     * IndexOutOfBoundsException.
     */
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val attachment = items[index]

        // Only the first entry gets this leading gap, so the row starts inset by horizontalPadding
        // and no extra space is added between cards.
        if (index == 0) {
            Spacer(modifier = Modifier.width(horizontalPadding))
        }

        // For example, an image at index 0 yields a horizontalPadding spacer followed by a
        // 56dp-wide image box.
        if (attachment.isImageType()) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(56.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Each image builds its own preview helper from the same item and the shared
                // attachmentImages list.
                ChatHistoryItemImage(
                    item = item,
                    attachment = attachment,
                    onHistoryItemLongClick = onHistoryItemLongClick,
                    imagePreview = HistoryItemImagePreview(
                        onPreviewAttachment = onPreviewAttachment,
                        item = item,
                        attachmentImages = attachmentImages,
                    ),
                )
            }
        } else {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(160.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Files receive historyListState and zero top padding. Unlike images, they get no
                // long-click callback here.
                ChatHistoryItemFile(
                    item = item,
                    historyListState = historyListState,
                    contentPadding = PaddingValues(top = 0.dp),
                    attachment = attachment,
                    onPreviewAttachment = onPreviewAttachment,
                )
            }
        }

        // The trailing 16dp spacer follows the entry at the last position of item.attachments.
        // With three attachments, that is index 2.
        if (index == item.attachments.size - 1) {
            Spacer(modifier = Modifier.width(16.dp))
        }
    }
}
