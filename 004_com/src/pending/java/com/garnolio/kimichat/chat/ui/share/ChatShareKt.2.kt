/*
 * Builds the parts of the chat share screen. The content switches between community sharing and
 * regular sharing based on the model's share state. Share targets are emitted as lazy-list items,
 * and clicking one sends a ShareByType event carrying that item's type. The thinking toggle writes
 * to a shared boolean state, copies the value onto the model and logs a tracking event.
 */
package com.garnolio.kimichat.chat.ui.share

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.track.Tracker
import com.garnolio.kimichat.ui.kimiClick
import org.jetbrains.compose.resources.stringResource

// Shows the community share screen when the chat is being shared to the community,
// otherwise the regular chat share screen.
@Composable
private fun BoxScope.ChatShareContent(model: ChatModel, showThinking: Boolean) {
    if (model.shareState.isShareToCommunity) {
        ShareToCommunity(model, showThinking)
    } else {
        ChatShare(model, showThinking)
    }
}

/**
 * Only the first item gets a leading spacer, but every item gets a trailing one. On desktop, three
 * items therefore produce four 32dp gaps, one before each item and one after the last.
 */
private fun LazyListScope.chatSharePanelItems(items: List<ChatShareData.Item>, modalEvent: (ChatEvents) -> Unit) {
    items(items.size) { index ->
        val item = items[index]
        val startWidth = if (isDesktop()) 32.dp else 16.dp
        if (index == 0) {
            Spacer(Modifier.width(startWidth))
        }
        // Items that need a round background use the inner item with its own icon and background
        // colours. All other items show only the icon and title.
        if (item.needRoundCircleBack) {
            val mModifier = Modifier.kimiClick { modalEvent(ChatEvents.ShareByType(item.chatShareType)) }
            ChatSharePanelInnerItem(
                mModifier,
                item.icon,
                stringResource(item.title),
                item.kimiShareIconColor,
                item.kimiShareBgColor,
            )
        } else {
            val mModifier = Modifier.kimiClick { modalEvent(ChatEvents.ShareByType(item.chatShareType)) }
            ChatSharePanelItem(mModifier, item.icon, stringResource(item.title))
        }
        Spacer(Modifier.width(startWidth))
    }
}

// Toggles whether the thinking content is included in the share and remembers the choice on the model.
private fun onShowThinkingChange(model: ChatModel, state: KimiMutableState<Boolean>, checked: Boolean) {
    // The delegate reads and writes through the state, so this assignment updates whatever
    // observes it.
    var showCot by state
    showCot = checked
    model.lastShowCot = showCot
    // This event is logged on every change, whether the toggle is turned on or off.
    Tracker("msh_share_thinking_toggle_click").track()
}

// Thumb of the thinking toggle switch.
@Composable
private fun RowScope.ShowThinkingSwitchThumb() {
    // Draws a 22dp white circle, centred vertically in the row.
    Box(
        modifier = Modifier.background(KimiComposeTheme.colors.alwaysWhite, CircleShape)
            .size(22.dp)
            .align(Alignment.CenterVertically),
    )
}
