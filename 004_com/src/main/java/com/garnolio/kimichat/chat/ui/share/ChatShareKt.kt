/*
 * Builds the bottom panel for sharing a chat. It has a header with a centred title and a close
 * button, a horizontal row of the enabled share targets and, when the chat holds thinking content
 * and no image preview is needed, a switch that chooses whether thinking is shared. Panel height
 * lives in the outer shareHeightV2 value. The show-thinking decision rewrites that value before
 * the Box reads it, so that decision must run first in composition. Taps go upward as ChatEvents
 * through the LocalOnChatEvent handler, and switch changes pass through onShowThinkingChange.
 */
package com.garnolio.kimichat.chat.ui.share

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.track.Tracker
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.Switch
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_close
import kimi.shared.generated.resources.share_show_cot
import kimi.shared.generated.resources.share_to
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import com.garnolio.kimichat.base.Event
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.ui.kimiClick

/**
 * Lays out the panel. systemBarHeight is in pixels: it is converted with toDp and added to the
 * height, and it also decides the bottom gap of the thinking row.
 */
@Composable
internal fun ChatSharePanelInternal(
    modifier: Modifier = Modifier,
    model: ChatModel,
    data: ChatShareData,
    needPreviewImage: Boolean,
    systemBarHeight: Int,
    ) {
    val onEvent = LocalOnChatEvent.current
    // With a zero bar height the thinking row keeps MinBottomSpace below it. Any positive height,
    // such as 48 px, drops that gap to 0.dp. The value recomputes whenever systemBarHeight
    // changes.
    val minPadding = remember(systemBarHeight) {
        if (systemBarHeight > 0) {
            0.dp
        } else {
            MinBottomSpace
        }
    }

    // Grows the panel height when the show-thinking row is displayed
    val showCotRow = remember(model.hasK1ThinkMsg, minPadding, needPreviewImage) {
        // This assigns shareHeightV2 as a side effect, so it runs only when one of the three keys
        // changes. For example, with no preview and a thinking message the height becomes
        // DefaultShareHeightV2 + minPadding + 48.dp. The extra 48.dp fits the switch row: a 24.dp
        // switch with 12.dp of padding above and below.
        if (!needPreviewImage && model.hasK1ThinkMsg) {
            shareHeightV2 = DefaultShareHeightV2 + minPadding + 48.dp
            true
        } else {
            // The reset is needed because shareHeightV2 is stored outside this function. Without
            // it, a taller earlier height would stay after the thinking row is no longer shown.
            shareHeightV2 = DefaultShareHeightV2
            false
        }
    }
    // widthIn caps the width at WidgetWidthSize.BIG before fillMaxWidth applies. The height adds
    // the system bar, converted to dp, to the stored panel height.
    Box(
        modifier = modifier
            .widthIn(max = WidgetWidthSize.BIG).fillMaxWidth()
            .height(shareHeightV2 + systemBarHeight.toDp()).fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The clickable with no indication and an empty onClick takes taps on the panel's empty
        // area, so they do not reach content lying beneath it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                    }
                )
                .navigationBarsPadding()
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(modifier = Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,) {
                // This matches the 24.dp close icon on the other side, so the weighted title stays
                // centred in the row.
                Spacer(modifier = Modifier.size(24.dp))
                KimiText(modifier = Modifier.weight(1f),
                    text = stringResource(Res.string.share_to),
                    color = KimiComposeTheme.colors.textPrimary,
                    textAlign = TextAlign.Center, style = KimiComposeTheme.typography.uiT2Emphasized)

                // Close only sends CloseSharePanel; hiding the panel is left to whoever handles
                // the event. The padding comes after the clickable, so the drawn icon is 14.dp
                // while the tap area stays 24.dp.
                Icon(painter = painterResource(Res.drawable.icon_close), contentDescription = "close", modifier = Modifier
                    .size(24.dp)
                    .roundRippleClickable(
                        isCircle = true,
                        cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                        offset = Offset(0f, 0f),
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF1,
                        onClick = { onEvent(ChatEvents.CloseSharePanel()) }
                    )
                    .padding(5.dp), tint = KimiComposeTheme.colors.labelsPrimary)
            }

            // Only enabled items are shown. The filter reruns only when shareItems changes.
            val enabledItems = remember(data.shareItems) { data.shareItems.filter { it.enable } }
            LazyRow(modifier = Modifier.padding(top = 24.dp)
                .fillMaxWidth()
                .align(Alignment.Start), content = {
                    chatSharePanelItems(enabledItems, onEvent)
            })

            if (showCotRow) {

                // The weighted spacer takes the leftover height, which pushes the thinking row to
                // the bottom of the column.
                Spacer(Modifier.weight(1f))

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = minPadding)
                        .padding(horizontal = 16.dp)
                        .background(KimiComposeTheme.colors.bgTertiary, RoundedCornerShape(12.dp))
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {

                    KimiText(
                        modifier = Modifier.weight(1f),
                        text = stringResource(Res.string.share_show_cot),
                        color = KimiComposeTheme.colors.labelsPrimary,
                        style = KimiComposeTheme.typography.uiB2
                    )

                    Spacer(Modifier.width(8.dp))

                    // The state is seeded once from model.showCot() with no key. Later model
                    // changes therefore do not reset it while this row stays composed.
                    val showCot = remember { KimiMutableState(model.showCot()) }

                    val isSelected = showCot.value
                    Switch(
                        modifier = Modifier.padding(vertical = 12.dp).width(44.dp).height(24.dp),
                        checked = isSelected,
                        onCheckedChange = { onShowThinkingChange(model, showCot, it) },
                        activeColor = KimiComposeTheme.colors.colorsKMBlue,
                        thumbContent = { Row(verticalAlignment = Alignment.CenterVertically) { ShowThinkingSwitchThumb() } }
                    )

                    // This logs one view event with the switch state at first display each time
                    // the row enters composition, not on every recomposition.
                    LaunchedEffect(Unit) {
                        Tracker("msh_share_thinking_toggle_view")
                            .with("status", if (showCot.value) "true" else "false")
                            .track()
                    }
                }
            }
        }
    }
}

// Shows the community share screen when the chat is being shared to the community,
// otherwise the regular chat share screen.
@Composable
private fun BoxScope.ChatShareContent(model: ChatModel, showThinking: Boolean) {
    if (model.shareState.isShareToCommunity()) {
        ShareToCommunity(model, showThinking)
    } else {
        ChatShare(model, showThinking)
    }
}

/**
 * Emits one lazy item per share entry. Each item carries its own spacers, so the gaps scroll
 * together with the items.
 */
private fun LazyListScope.chatSharePanelItems(items: List<ChatShareData.Item>, modalEvent: (Event) -> Unit) {
    items(items.size) { index ->
        val item = items[index]
        // The gap is 32.dp on desktop and 16.dp elsewhere.
        val startWidth = if (isDesktop()) 32.dp else 16.dp
        // Only the first item adds a leading gap, and every item adds a trailing one, so n items
        // get n + 1 gaps. For example, three items on a phone give four 16.dp gaps.
        if (index == 0) {
            Spacer(Modifier.width(startWidth))
        }
        // needRoundCircleBack picks the variant that also receives the item's icon colour and
        // background colour. Both variants send ShareByType with the item's chatShareType when
        // tapped.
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
    // The local var is delegated to the state, so assigning it writes state.value and recomposes
    // the switch that reads it.
    var showCot by state
    showCot = checked
    model.setLastShowCot(showCot)
    // The click event logs no status, unlike the view event, which records the state at display.
    Tracker("msh_share_thinking_toggle_click").track()
}

// Thumb of the thinking toggle switch.
@Composable
private fun RowScope.ShowThinkingSwitchThumb() {
    // A 22.dp white circle inside the 24.dp-high switch leaves 1.dp above and below the thumb.
    Box(
        modifier = Modifier.background(KimiComposeTheme.colors.alwaysWhite, CircleShape)
            .size(22.dp)
            .align(Alignment.CenterVertically),
    )
}
