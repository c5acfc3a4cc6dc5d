/*
 * Draws the assistant side of a chat message: an optional share checkbox column, then a column
 * with either the home banner or the avatar above the caller's content. The outer content column
 * writes its measured height into tailTextSize, and a derived state turns that height into the
 * checkbox's vertical offset. Both the checkbox and the click handler report selection changes as
 * ShareModelSelectMessage events through the chat event callback instead of changing the model
 * directly.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.promotation.HomeBannerManager
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableIntState
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.clickInterceptAndClick
import com.garnolio.kimichat.ui.roundToPx
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.components.KimiCheckbox

@Composable
private fun AssistantArea(
    model: ChatModel,
    item: MessageItem,
    content: @Composable ColumnScope.() -> Unit = {}
) {
    val itemIndex = LocalMessageUIData.current.itemIndex
    val onChatEvent = LocalOnChatEvent.current
    // Last measured height of the content column in pixels. It is 0 before the first layout, so
    // the first frame gives the checkbox a negative offset.
    val tailTextSize = remember { KimiMutableIntState(0) }
    Row(verticalAlignment = Alignment.Top) {
        // The 44dp checkbox column is only added when inChatShareMode is true. The click handler
        // below checks inShareMode instead.
        if (model.shareState.inChatShareMode()) {
            Box(modifier = Modifier.width(44.dp), contentAlignment = Alignment.TopStart) {
                if (item.canShare()) {
                    val shareSizePx = 24.dp.roundToPx()
                    val shareBottomPaddingPx = 20.dp.roundToPx()
                    val shareOffset by remember {
                        derivedStateOf {
                            // The avatar term drops to 0 when the home banner is shown. With a
                            // 300px height at density 1: 300-24-20=256 with the avatar, and
                            // 300-0-20=280 with the banner.
                            val avatarSizePx = if (model.showHomeBanner(itemIndex)) 0 else shareSizePx
                            tailTextSize.intValue - avatarSizePx - shareBottomPaddingPx
                        }
                    }
                    // Matches by message id, so a selected entry counts even if it is a different
                    // MessageItem instance.
                    val isSelected = model.shareSelectedMessages.map { it.data.id }.contains(item.data.id)
                    val onSelected = remember(onChatEvent, item) {
                        { changeTo: Boolean ->
                            onChatEvent(MessageEvent.ShareModelSelectMessage(item.data.id, changeTo))
                        }
                    }
                    KimiCheckbox(
                        modifier = Modifier
                            .size(24.dp)
                            .offset(y = shareOffset.toDp()),
                        checked = isSelected,
                        onCheckChanged = onSelected
                    )
                }
            }
        }

        // Writing the height here re-runs the shareOffset derivation and moves the checkbox.
        val onSizeChanged = remember {
            { size: IntSize -> tailTextSize.intValue = size.height }
        }
        Column(
            modifier = Modifier
                .onSizeChanged(onSizeChanged)
        ) {
            val showWelcome = model.showWelcome(itemIndex)
            val homeBannerData = HomeBannerManager.data
            // If showHomeBanner is true but the banner data is null, the avatar is shown, although
            // the offset at the top still treats the banner as shown.
            if (model.showHomeBanner(itemIndex) && homeBannerData != null) {
                KimiHomeBanner(Modifier.offset(x = -16.dp), model, homeBannerData)
            } else {
                LeftBubbleAvatar(Modifier.offset(x = -12.dp), model, item, itemIndex)
            }
            // Despite its name, this value is used as horizontal padding: 4dp on each side with
            // the welcome view, otherwise none.
            val offsetY = if (showWelcome) 4.dp else 0.dp
            val modifier = Modifier.padding(horizontal = offsetY)
            val useLongClick = model.shareState.inShareMode() || model.isEditMessageMode()
            val onClick = remember(model, item, onChatEvent) {
                { _: Offset ->
                    if (model.shareState.inShareMode() && item.canShare()) {
                        // Reads the selection at click time rather than using isSelected, because
                        // this remembered lambda keeps whatever it captured when it was first
                        // built.
                        val selected = model.shareSelectedMessages.any { it.data.id == item.data.id }
                        onChatEvent(MessageEvent.ShareModelSelectMessage(item.data.id, !selected))
                    }
                }
            }
            Column(modifier = modifier.clickInterceptAndClick(useLongClick, onClick = onClick)) {
                content()
            }
        }
    }
}
