/*
 * Shows a bottom sheet with the details of the KimiPlus item held in ChatModel.showDetailKimiPlus,
 * and hides it again when that property is null. The sheet lays out the avatar, name,
 * introduction, author, follow and share buttons, and a new-chat button. Follow and share taps are
 * sent as ChatEvents through LocalOnChatEvent. Starting a new chat clears the detail, navigates to
 * that item's chat route and reports two tracker events. Every way of closing the sheet goes
 * through closeDetail, which sets the same model property to null, and that in turn drives the
 * sheet's visibility.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.KimiPlusSubscribeState
import com.garnolio.kimichat.community.ui.common.widget.clipInnerBorder
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.components.DraggableToClose
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.btn_kimiplus_followed
import kimi.shared.generated.resources.create_new_chat
import kimi.shared.generated.resources.follow
import kimi.shared.generated.resources.followed
import kimi.shared.generated.resources.from
import kimi.shared.generated.resources.icon_kimiplus_follow_2
import kimi.shared.generated.resources.share
import kimi.shared.generated.resources.share_a
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// KimiPlus 详情页
@Composable
fun KimiPlusDetail(model: ChatModel, navController: NavController) {
    // The item is read once per composition, so all of the callbacks below capture the same
    // non-null KimiPlusInfo, even if the model property is cleared later.
    val kimiPlusInfo = model.showDetailKimiPlus
    val onChatEvent = LocalOnChatEvent.current
    // The sheet state is created from whether a detail item is set; the closeThreshold of 300f is
    // handed to DraggableToClose and is not interpreted here.
    val bcState = rememberDraggableToCloseState(model.showDetailKimiPlus != null, closeThreshold = 300f)
    // onClose is remembered with model as its key, so the same lambda instance is passed on each
    // recomposition unless the model object changes.
    DraggableToClose(
        state = bcState,
        bgColor = KimiComposeTheme.colors.bgGpSecondary,
        onClose = remember(model) { kotlin.run { { model.closeDetail() } } }) {
        // When showDetailKimiPlus is null, the container still composes but has no content.
        if (kimiPlusInfo != null) {
            // In the new-chat path, the detail is cleared before navigating, so the sheet state is
            // already null when the chat route opens; both tracker calls then report the same bot
            // id and name.
            KimiPlusAtSelectionPage(
                model = model,
                info = kimiPlusInfo,
                onToggleSubscribe = {
                    onChatEvent(ChatEvents.ToggleSubscribedKimiPlus(kimiPlusInfo))
                },
                onNewChatSession = {
                    model.closeDetail()
                    navController.safeNavigate(MainPages.buildKimiPlusChatRoute(kimiPlusInfo))
                    ChatTracker.botClick(botId = kimiPlusInfo.id, botName = kimiPlusInfo.name)
                    ChatTracker.createNewChat(botId = kimiPlusInfo.id, botName = kimiPlusInfo.name)
                },
                onShare = { onChatEvent(ChatEvents.OpenKimiPlusSharePanel("click", kimiPlusInfo)) }
            )
        }
    }
}

@Composable
private fun KimiPlusAtSelectionPage(
    model: ChatModel,
    info: KimiPlusInfo,
    onToggleSubscribe: () -> Unit,
    onNewChatSession: () -> Unit,
    onShare: () -> Unit
) {
    // The width is capped at 800dp and the height is half the window height; for example, a window
    // 1000dp tall gives a 500dp panel, and that height includes the navigation bar padding.
    Column(
        modifier = Modifier
            .widthIn(max = 800.dp)
            .fillMaxWidth()
            .navigationBarsPadding()
            .height(kimiWindowSize.heightDp / 2)
            .noRippleClickable(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The children are stacked from the top in a fixed order, and their own top paddings (16,
        // 12, 8, 8, 16 and 48dp) provide the vertical spacing between them.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            KimiPlusAvatar(info)
            KimiPlusName(info)
            KimiPlusDesc(info)
            KimiAuthor(info)
            // The follow state comes from model.kimiPlusSubscribeState and not from info, so the
            // icon updates when the model changes that state after a ToggleSubscribedKimiPlus
            // event.
            KimiPlusBtnList(model.kimiPlusSubscribeState, onToggleSubscribe, onShare)
            NewChatButton(onNewChatSession)
        }
    }
}

@Composable
private fun KimiPlusAvatar(info: KimiPlusInfo) {
    // The avatar is loaded asynchronously from info.avatar at 64dp and clipped to a circle with a
    // 0.5dp inner border; contentDescription is an empty string.
    val url = info.avatar
    AsyncImage(
        model = url,
        contentDescription = "",
        modifier = Modifier
            .padding(top = 16.dp)
            .size(64.dp)
            .clipInnerBorder(CircleShape, 0.5.dp, KimiComposeTheme.colors.separatorsS1)
    )
}

@Composable
private fun KimiPlusName(info: KimiPlusInfo) {
    KimiText(
        text = info.name,
        modifier = Modifier.padding(top = 12.dp),
        color = KimiComposeTheme.colors.labelsPrimary,
        textAlign = TextAlign.Center,
        style = KdcTextStyles.uiT1
    )
}

@Composable
private fun KimiPlusDesc(info: KimiPlusInfo) {
    // The introduction is limited to two lines, and the two padding calls add an 8dp top gap and
    // 20dp on each side.
    KimiText(
        text = info.introduction,
        modifier = Modifier
            .padding(top = 8.dp)
            .padding(horizontal = 20.dp),
        color = KimiComposeTheme.colors.labelsPrimary,
        textAlign = TextAlign.Center,
        maxLines = 2,
        style = KdcTextStyles.markdownB1Content
    )
}

@Composable
private fun KimiAuthor(info: KimiPlusInfo) {
    // The text joins the localized "from" string, a space and info.userName, and is limited to one
    // line.
    KimiText(
        text = "${stringResource(Res.string.from)} ${info.userName}",
        modifier = Modifier
            .padding(top = 8.dp),
        color = KimiComposeTheme.colors.labelsTertiary,
        textAlign = TextAlign.Center,
        maxLines = 1,
        style = KdcTextStyles.uiB2
    )
}


/**
 * Lays out two 44dp rounded squares in a row, separated by 16dp; each one forwards its tap to its
 * callback, and both callbacks default to no-ops.
 */
@Composable
private fun KimiPlusBtnList(
    state: KimiPlusSubscribeState,
    onToggleSubscribe: () -> Unit = {},
    onShare: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .padding(top = 16.dp)
            .height(44.dp)
            .wrapContentWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // 关注按钮
        Box(
            modifier = Modifier
                .size(44.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(KimiComposeTheme.colors.fillsF1)
                .roundRippleClickable { onToggleSubscribe() }
                .align(Alignment.CenterVertically),
            contentAlignment = Alignment.Center
        ) {
            // The icon changes with a cross-fade whenever the subscribe state changes; in Idle the
            // branch draws nothing, so only the filled 44dp box is visible.
            Crossfade(
                targetState = state,
                modifier = Modifier.size(24.dp),
                label = ""
            ) {
                when (it) {
                    KimiPlusSubscribeState.Idle -> {
                    }
                    KimiPlusSubscribeState.Subscribed -> {
                        // The followed icon uses the on-color label tint, while the unfollowed
                        // icon below uses the primary label tint.
                        Icon(
                            painter = painterResource(Res.drawable.btn_kimiplus_followed),
                            contentDescription = stringResource(Res.string.followed),
                            modifier = Modifier.size(24.dp),
                            tint = KimiComposeTheme.colors.labelsOnColor()
                        )
                    }
                    KimiPlusSubscribeState.UnSubscribed -> {
                        Icon(
                            painter = painterResource(Res.drawable.icon_kimiplus_follow_2),
                            contentDescription = stringResource(Res.string.follow),
                            modifier = Modifier.size(24.dp),
                            tint = KimiComposeTheme.colors.labelsPrimary
                        )
                    }
                }
            }
        }

        // 分享按钮
        Box(
            modifier = Modifier
                .padding(start = 16.dp)
                .size(44.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(KimiComposeTheme.colors.fillsF1)
                .roundRippleClickable { onShare() }
                .align(Alignment.CenterVertically),
            contentAlignment = Alignment.Center
        ) {
            // The share icon is fixed and does not depend on any state; a tap calls onShare, which
            // opens the share panel with the source "click".
            Icon(
                painter = painterResource(Res.drawable.share_a),
                contentDescription = stringResource(Res.string.share),
                modifier = Modifier.size(24.dp),
                tint = KimiComposeTheme.colors.labelsPrimary
            )
        }
    }
}

@Composable
private fun NewChatButton(onNewChatSession: () -> Unit = {}) {
    // The button is placed 48dp below the follow and share buttons and spans the full width minus
    // 20dp on each side. Padding is applied before clip, background and the click modifier, so
    // neither the blue fill nor the tap area covers those margins.
    Row(
        modifier = Modifier
            .padding(top = 48.dp)
            .padding(horizontal = 20.dp)
            .fillMaxWidth()
            .height(44.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(KimiComposeTheme.colors.colorsKMBlue)
            .roundRippleClickable { onNewChatSession() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        // The label is always white and uses the localized create_new_chat string.
        KimiText(
            text = stringResource(Res.string.create_new_chat),
            color = KimiComposeTheme.colors.alwaysWhite,
            textAlign = TextAlign.Center,
            style = KdcTextStyles.uiT2Emphasized
        )
    }
}

/**
 * This is the only close action defined in this file. Setting the property to null removes the
 * sheet content and changes the visibility flag that is passed to rememberDraggableToCloseState.
 * It is called both by the drag-to-close handler and by the new-chat action.
 */
private fun ChatModel.closeDetail() {
    showDetailKimiPlus = null
}
