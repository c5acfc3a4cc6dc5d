/*
 * Adds the shared-chat entry to the publish screen's lazy list, drawing it from the PublishModel's
 * shareId and rawChat, and reports any tap or long press on the preview through showSheetChanged.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.community.publish.PublishViewModel
import com.garnolio.kimichat.community.ui.common.widget.KimiMomentChat
import com.garnolio.kimichat.ui.components.KimiSkeletonItem
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.preview_chat
import org.jetbrains.compose.resources.stringResource

// Shared-chat list item: it shows the chat preview, a skeleton while the chat has
// no items, or nothing when there is no share id.
private fun LazyListScope.shareChatItem(
    modifier: Modifier, model: PublishViewModel.PublishModel, showSheetChanged: (Boolean) -> Unit
) {
    // The item is added on every call; with an empty shareId the width-capped Column simply stays
    // empty.
    item {
        Column(
            modifier = modifier
                .widthIn(max = WidgetWidthSize.MIDDLE)
                .fillMaxWidth()
        ) {
            // shareId is checked before the chat items, so loaded items still show nothing while
            // shareId is empty.
            if (model.shareId.isNotEmpty()) {
                // Two skeleton rows stand in for the preview until rawChat has items.
                if (model.rawChat.items.isEmpty()) {
                    Column {
                        KimiSkeletonItem()
                        KimiSkeletonItem()
                    }
                } else {
                    // The preview is capped at 370dp tall and centred inside that box.
                    Box(
                        modifier = Modifier.heightIn(max = 370.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Both click and long click pass true, so this item only ever asks for the
                        // sheet to show and never hides it.
                        KimiMomentChat(
                            title = stringResource(Res.string.preview_chat),
                            showAvatar = false,
                            items = model.rawChat.items,
                            chatModel = ChatModel(),
                            tag = "KimiPublishScreen",
                            onClickItem = {
                                showSheetChanged(true)
                            },
                            onLongClick = {
                                showSheetChanged(true)
                            })
                    }
                }
            }
        }
    }
}
