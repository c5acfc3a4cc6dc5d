/*
 * Draws a chat message's primary zone: the avatar, then a left bubble with a themed background and
 * the caller's content inside. While share mode is on, a tap on the bubble toggles that message's
 * share selection. The dislike tint helper picks an icon color from the selected and disabled
 * flags.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.tool.DebugStreamController
import com.garnolio.kimichat.ui.clickInterceptAndClick
import com.garnolio.kimichat.ui.noRippleClickable

@Composable
private fun getDislikeTint(selected: Boolean, disabled: Boolean) =
    when {
        // Disabled is checked first, so a disabled icon stays the disabled color even when
        // selected.
        disabled -> KimiComposeTheme.colors.textDisable
        selected -> KimiComposeTheme.colors.textBrand
        else -> KimiComposeTheme.colors.iconSecondary
    }

@Composable
private fun PrimaryZone(
    model: ChatModel,
    item: MessageItem,
    paddingValues: PaddingValues = PaddingValues(16.dp),
    onEvent: (Event) -> Unit,
    content: @Composable ColumnScope.() -> Unit = {},
) {
    KimiAvatar(model, item, onEvent)
    // The background is rounded 2.dp at the top-start corner and 16.dp at the other corners.
    LeftBubble(
        Modifier
            .background(
                KimiComposeTheme.colors.bubbleSurface,
                RoundedCornerShape(2.dp, 16.dp, 16.dp, 16.dp),
            ).noRippleClickable(enabled = DebugStreamController.shouldControl) {}
            .clickInterceptAndClick(model.shareState.value.inShareMode()) {
                // Items that can't be shared ignore the tap, so they never enter the share
                // selection.
                if (item.canShare()) {
                    onEvent(ChatEvents.ToggleMessageShareSelect(item))
                }
            },
        model,
        item,
        paddingValues,
    ) {
        content()
    }
}
