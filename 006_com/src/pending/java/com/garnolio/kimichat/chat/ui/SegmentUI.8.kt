/*
 * Builds the header row shown above a chat reply and the reward tip row that can appear under it.
 * KimiAvatar reads the share state and the selected messages from ChatModel. In chat share mode it
 * shows a selection checkbox for shareable messages; otherwise it shows a round avatar. It then
 * picks a display name. RewardTipItem shows at most one of two clickable tips: the product tip for
 * `tipProduct` messages, or the leave-a-message entry for the message RewardManager currently
 * marks.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withAnnotation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.pay.RewardManager
import com.garnolio.kimichat.pay.RewardTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiCheckbox
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadAvatar
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.kimi
import kimi.composeapp.generated.resources.kimi_avatar
import kimi.composeapp.generated.resources.kimi_tired
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The default `onEvent` is an empty lambda kept by `remember`, so the default stays the same
 * instance across recompositions. The parameter is nullable, and every call goes through
 * `?.invoke`, so passing null turns off both the row click and the checkbox events.
 */
@Composable
fun KimiAvatar(model: ChatModel, item: MessageItem, onEvent: ((Event) -> Unit)? = remember { {} }) {
    // The avatar row is clickable only for Kimi+ messages outside of share mode
    val clickable = item.kimiPlusId.isNotEmpty() && !model.shareState.value.inShareMode()

    // Tapping the row sends KPlusClicked only when `clickable` is true. The row's height is fixed
    // at 24dp, the same size as the avatar and the checkbox.
    Row(modifier = Modifier.padding(bottom = 12.dp).height(24.dp).noRippleClickable(enabled = clickable, singleClick = false) {
        onEvent?.invoke(KPlusClicked(item))
    }) {
        // Messages that fail `canShare()` still show their avatar in share mode, so only shareable
        // messages can be selected.
        if (model.shareState.value.inChatShareMode() && item.canShare()) {
            val isSelected by remember {
                // Membership is checked by id, not by object identity. An empty selection gives
                // false, so the checkbox starts unchecked.
                derivedStateOf { model.shareSelectedMessages.map { it.id }.contains(item.id) }
            }
            KimiCheckbox(modifier = Modifier.size(24.dp).align(Alignment.CenterVertically), selected = isSelected, onCheckedChange = {
                onEvent?.invoke(ToggleMessageSelect(item))
            })
        } else {
            // Welcome messages fall back to the fixed `kimi_avatar` drawable. Other messages use
            // the painter from `getSuitableKimiAvatarPainter` when `avatar` cannot be loaded.
            val avatar = getSuitableKimiAvatar(model, item)
            val clipStyle = Modifier.size(24.dp).clip(CircleShape)
            if (item.isWelcomeMessage()) {
                LoadAvatar(modifier = clipStyle, avatarUrl = avatar, contentDescription = null, defaultAvatar = painterResource(Res.drawable.kimi_avatar))
            } else {
                LoadAvatar(modifier = clipStyle, avatarUrl = avatar, contentDescription = null, getSuitableKimiAvatarPainter(model, item))
            }
        }

        // The name is chosen by precedence. A message with a non-empty `kimiPlusId` that is not
        // `isCallKimi` uses `kimiPlusInfo.name`. Otherwise the `kimi_tired` string is used if
        // `shouldShowLowModeName()` is true, and the `kimi` string if not. For example, an empty
        // `kimiPlusId` in low mode shows `kimi_tired`.
        val kimiText = if (item.kimiPlusId.isNotEmpty() && !item.kimiPlusInfo.isCallKimi) item.kimiPlusInfo.name
        else if (item.shouldShowLowModeName()) stringResource(Res.string.kimi_tired)
        else stringResource(Res.string.kimi)

        KimiText(
            modifier = Modifier.align(Alignment.CenterVertically).padding(start = 8.dp),
            text = kimiText,
            style = TextStyle(
                color = KimiComposeTheme.colors.textInvert,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 24.sp
            )
        )
    }
}

/**
 * `tipProduct` is checked first, so a message that is both a product tip and the marked message
 * shows only the product tip.
 */
@Composable
private fun RewardTipItem(item: MessageItem, model: ChatModel) {
    if (item.tipProduct) {
        val tipText = buildAnnotatedString {
            append("急需 Kimi？")
            // Only the annotated span is drawn in the brand colour; its tag and annotation are
            // both the span's own text.
            withAnnotation(tag = "点击这里", annotation = "点击这里") {
                withStyle(style = SpanStyle(color = KimiComposeTheme.colors.textBrand)) {
                    append("点击这里")
                }
            }
            append(" 给 Kimi 加油，\n")
            append("高峰时段优先使用 \uD83D\uDE80")
        }
        TipItem(tipText) {
            // The dialog is opened with the `Tired` enter type, tied to this message.
            openRewardDialog(item, RewardTracker.EnterType.Tired)
        }
    } else if (item.id == RewardManager.leaveTipMessageId.value) { // 检查这条消息是否需要展示留言入口
        val rewardText = buildAnnotatedString {
            append("\uD83C\uDF39 感谢你的鼓励，")
            withAnnotation(tag = " 给 Kimi 留个言", annotation = " 给 Kimi 留个言") {
                withStyle(style = SpanStyle(color = KimiComposeTheme.colors.textBrand)) {
                    append(" 给 Kimi 留个言")
                }
            }
        }
        // `remember(model)` keeps the same click lambda until a different ChatModel is passed in.
        TipItem(rewardText, onClick = remember(model) {
            {
                model.openRewardFeedbackPage()
            }
        })
    }
}
