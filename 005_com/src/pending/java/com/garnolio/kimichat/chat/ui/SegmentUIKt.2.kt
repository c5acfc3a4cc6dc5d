/*
 * Renders the assistant side of a chat message: a header row with avatar and name, then a
 * left-aligned bubble that holds caller-supplied content. PrimaryZone emits KimiAvatar first and
 * then a LeftBubble, and turns bubble taps into share-selection events. KimiAvatar swaps the
 * avatar for a checkbox while chat share mode is on. Both read model.shareState and send
 * ChatEvents through triggerEvent, so the share state decides whether a tap selects a message or
 * opens the info popup.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.CircleShape
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.tool.DebugStreamController
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.clickInterceptAndClick
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.components.KimiCheckbox
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.kimi
import kimi.composeapp.generated.resources.kimi_avatar
import kimi.composeapp.generated.resources.kimi_tired
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun getDislikeTint(isHighlighted: Boolean, isDisabled: Boolean): Color {
    // Order matters: disabled is checked first, so a tint that is both disabled and highlighted
    // comes out as textDisable.
    return when {
        isDisabled -> KimiComposeTheme.colors.textDisable
        isHighlighted -> KimiComposeTheme.colors.textBrand
        else -> KimiComposeTheme.colors.iconSecondary
    }
}

@Composable
private fun PrimaryZone(
    model: ChatModel,
    item: MessageItem,
    triggerEvent: (Event) -> Unit,
    content: @Composable ColumnScope.() -> Unit = {},
) {
    // PrimaryZone adds no layout of its own, so the caller's layout places the avatar row and then
    // the bubble.
    KimiAvatar(model = model, item = item, triggerEvent = triggerEvent)

    // Only the top-start corner is tight (2dp against 16dp elsewhere), which sets off the corner
    // under the avatar row.
    val bubbleShape = RoundedCornerShape(topStart = 2.dp, topEnd = 16.dp, bottomStart = 16.dp, bottomEnd = 16.dp)
    // enableIntercept is true only while model.shareState reports share mode, and the click
    // toggles selection only for items where canShare() holds.
    LeftBubble(
        modifier = Modifier
            .background(color = KimiComposeTheme.colors.bubbleSurface, shape = bubbleShape)
            // Swallows taps on the bubble while debug stream control is on
            .noRippleClickable(enabled = DebugStreamController.shouldControl) {}
            .clickInterceptAndClick(
                onClick = {
                    if (item.canShare()) {
                        triggerEvent(ChatEvents.ToggleMessageShareSelect(item))
                    }
                },
                enableIntercept = model.shareState.value.inShareMode()
            ),
        model = model,
        item = item,
    ) {
        // The caller's content runs inside LeftBubble's slot, which has the ColumnScope receiver
        // it needs.
        content()
    }
}

/**
 * triggerEvent defaults to a no-op, so callers that pass no handler get neither the popup nor
 * selection.
 */
@Composable
fun KimiAvatar(
    model: ChatModel,
    item: MessageItem,
    triggerEvent: (Event) -> Unit = {}
) {

    // The row is clickable only for an item with a kimiPlusId while share mode is off. In share
    // mode the header ignores taps.
    Row(
        modifier = Modifier
            .padding(bottom = 12.dp)
            .height(24.dp)
            .noRippleClickable(enabled = item.kimiPlusId.isNotEmpty() && !model.shareState.value.inShareMode(), onClick = {
                if (item.kimiPlusId.isNotEmpty()) {
                    triggerEvent.invoke(ChatEvents.ShowKimiPlusInfoPop(item))
                }
            }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The checkbox needs inChatShareMode, not just inShareMode. Other share modes keep the
        // avatar but still disable the row click.
        if (model.shareState.value.inChatShareMode() && item.canShare()) {
            // Membership is matched by id, not by object, so any selected message with the same id
            // marks this one as selected.
            val isSelect = remember {
                derivedStateOf {
                    model.shareSelectedMessages.map { it.id }.contains(item.id)
                }
            }

            KimiCheckbox(
                modifier = Modifier.size(24.dp).align(Alignment.CenterVertically),
                isSelect = isSelect.value,
                onCheckedChange = {
                    triggerEvent.invoke(ChatEvents.ToggleMessageShareSelect(item))
                }
            )
        } else {
            // Welcome messages always fall back to the kimi_avatar drawable. Other items use
            // getSuitableKimiAvatarPainter as the fallback for the loaded URL.
            UIUtils2.LoadAvatar(
                modifier = Modifier.size(24.dp).clip(CircleShape),
                url = getSuitableKimiAvatar(model, item),
                traceId = "chat_history",
                default = if (item.isWelcomeMessage()) {
                    painterResource(Res.drawable.kimi_avatar)
                } else {
                    getSuitableKimiAvatarPainter(model, item)
                }
            )
        }

        // A Kimi+ item shows its own kimiPlusInfo.name unless isCallKimi() holds. Otherwise the
        // name falls back to kimi_tired when shouldShowLowModeName() is true, else to kimi.
        val name = if (item.kimiPlusId.isNotEmpty() && !item.kimiPlusInfo.isCallKimi()) {
            item.kimiPlusInfo.name
        } else {
            if (item.shouldShowLowModeName()) {
                stringResource(Res.string.kimi_tired)
            } else {
                stringResource(Res.string.kimi)
            }
        }
        // A 24sp line height matches the row's fixed 24dp height, so the centred name lines up
        // with the 24dp avatar.
        Text(
            text = name,
            modifier = Modifier.align(Alignment.CenterVertically).padding(start = 8.dp),
            style = TextStyle(color = KimiComposeTheme.colors.textInvert, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, lineHeight = 24.sp),


            )
    }
}
