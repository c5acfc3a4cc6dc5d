/*
 * Shows a full-height detail sheet for the KimiPlusInfo currently held in
 * model.showDetailKimiPlus, and shows nothing while that value is null. KimiPlusDetail wraps the
 * page in DragToCloseDialog and wires its actions. Subscribe and share are forwarded as ChatEvents
 * through onEvent, while new chat closes the sheet and navigates directly through openChat. Every
 * close path goes through onClose(model), which clears the shared state, so the sheet's visibility
 * lives entirely in the model. The private composables each draw one piece of the page in a fixed
 * top-to-bottom order inside KimiPlusAtSelectionPage.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import com.garnolio.kimichat.MainPages
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.KimiPlusSubscribeState
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.create_new_chat
import kimi.composeapp.generated.resources.icon_dialog_close
import kimi.composeapp.generated.resources.icon_kimiplus_user
import kimi.composeapp.generated.resources.share
import kimi.composeapp.generated.resources.subscribe
import kimi.composeapp.generated.resources.subscribed
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import unnamed.DragToCloseDialog

@Composable
fun KimiPlusDetail(model: ChatModel, navController: NavController, onEvent: (Event) -> Unit = {}) {
    // The info is read once per composition, and the lambdas below capture this instance, so
    // events carry the bot that was shown when they were built.
    val info = model.showDetailKimiPlus.value
    if (info != null) {
        // The dialog's own close callback and the page's close icon both use onClose(model), so
        // both leave the model in the same state.
        DragToCloseDialog(dismissOnClickOutside = true, onClose = { onClose(model) }) {
            KimiPlusAtSelectionPage(
                model = model,
                info = info,
                onClose = { onClose(model) },
                onSubscribe = {
                    onEvent(ChatEvents.ToggleSubscribedKimiPlus(info))
                },
                onNewChat = {
                    openChat(navController, info, model)
                },
                onShare = {
                    onEvent(ChatEvents.OpenKimiPlusSharePanel("click", info))
                }
            )
        }
    }
}


@Composable
private fun KimiPlusAtSelectionPage(
    model: ChatModel,
    info: KimiPlusInfo,
    onClose: () -> Unit,
    onSubscribe: () -> Unit,
    onNewChat: () -> Unit,
    onShare: () -> Unit
) {
    // Modifier order matters here. The background is drawn after statusBarsPadding, so the rounded
    // top card starts below the status bar. The 60dp bottom padding and the navigation-bar padding
    // come after the background, so the card still paints under them while the content stays above
    // the navigation bar.
    Column(
        modifier = Modifier
            .widthIn(max = 800.dp)
            .fillMaxSize()
            .statusBarsPadding()
            .background(
                color = KimiComposeTheme.colors.bgShareActionCard,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            )
            .padding(bottom = 60.dp)
            .navigationBarsPadding()
            // Absorbs taps on the page background
            .noRippleClickable {},
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CloseIcon(onClose)
        KimiPlusAvatar(info)
        KimiPlusName(info)
        KimiPlusUserName(info)
        // The subscribe state comes from the model as a whole, not from info, so the label shows
        // whatever subscription state the model currently holds.
        KimiPlusDetailSubscribe(
            model.kimiPlusSubscribeState.value,
            onSubscribe
        )
        KimiPlusDesc(info)
        // With the column filling the screen, this weighted spacer takes the leftover height and
        // pushes the action buttons to the bottom.
        Spacer(modifier = Modifier.weight(1f))
        // The new-chat button is hidden when the shown bot has the same id as the model's default
        // KimiPlus info; the share button is always shown.
        if (info.id != model.defaultKimiPlusInfo.value.id) {
            NewChatButton(onNewChat)
        }
        ShareButton(onShare)
    }
}

@Composable
private fun ColumnScope.CloseIcon(onClose: () -> Unit = {}) {
    Icon(
        painter = painterResource(Res.drawable.icon_dialog_close),
        contentDescription = "",
        tint = KimiComposeTheme.colors.iconPrimary,
        modifier = Modifier
            .align(Alignment.End)
            .padding(16.dp)
            .size(24.dp)
            .noRippleClickable(onClick = onClose)
    )
}

@Composable
private fun KimiPlusAvatar(info: KimiPlusInfo) {
    AsyncImage(
        model = info.avatar,
        contentDescription = "",
        modifier = Modifier.size(64.dp).clip(CircleShape)
    )
}

@Composable
private fun KimiPlusName(info: KimiPlusInfo) {
    KimiText(
        text = info.name,
        modifier = Modifier
            .padding(top = 12.dp)
            .padding(horizontal = 40.dp),
        style = TextStyle(
            color = KimiComposeTheme.colors.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight(600),
            textAlign = TextAlign.Center,
            lineHeight = (26).sp
        )
    )
}

@Composable
private fun KimiPlusUserName(info: KimiPlusInfo) {
    Row(
        modifier = Modifier
            .padding(top = 8.dp)
            .padding(horizontal = 40.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(Res.drawable.icon_kimiplus_user),
            contentDescription = "",
            modifier = Modifier
                .padding(end = 4.dp)
                .size(16.dp),
            tint = KimiComposeTheme.colors.iconInvert
        )
        KimiText(
            text = info.userName,
            style = TextStyle(
                color = KimiComposeTheme.colors.textInvert,
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                lineHeight = (20).sp
            )
        )
    }
}

@Composable
private fun KimiPlusDesc(info: KimiPlusInfo) {
    KimiText(
        text = info.introduction,
        modifier = Modifier
            .padding(top = 24.dp)
            .padding(horizontal = 40.dp),
        style = TextStyle(
            color = KimiComposeTheme.colors.textSecondary,
            fontSize = 16.sp,
            fontWeight = FontWeight(400),
            textAlign = TextAlign.Center,
            lineHeight = 24.sp
        )
    )
}

@Composable
private fun KimiPlusDetailSubscribe(
    state: KimiPlusSubscribeState,
    onToggleSubscribe: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .padding(top = 8.dp)
            .width(128.dp)
            .height(40.dp)
            .border(
                shape = RoundedCornerShape(12.dp),
                width = 1.dp,
                color = KimiComposeTheme.colors.buttonStrokeDefault
            )
            .noRippleClickable(onClick = onToggleSubscribe),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The plain subscribe label appears only when the bot is neither subscribed nor being
        // unsubscribed. For example, isSubscribed=false with isUnSubscribing=true still shows the
        // subscribed label until the unsubscribe finishes.
        val text = if (!state.isSubscribed && !state.isUnSubscribing) {
            stringResource(Res.string.subscribe)
        } else {
            stringResource(Res.string.subscribed)
        }
        Crossfade(
            targetState = state,
            modifier = Modifier.padding(end = 4.dp),
            label = ""
        ) {
        }
        KimiText(
            text = text,
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        )
    }
}

@Composable
private fun NewChatButton(onClick: () -> Unit = {}) {
    // The height is set before the horizontal padding, so the button stays 56dp tall and is inset
    // 32dp on each side. Clipping before clickable keeps the ripple inside the rounded corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 32.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(
                color = KimiComposeTheme.colors.brandNormal,
                shape = RoundedCornerShape(16.dp),
            ).clickable(onClick = onClick),

        contentAlignment = Alignment.TopStart,
    ) {
        KimiText(
            text = stringResource(Res.string.create_new_chat),
            modifier = Modifier.align(Alignment.Center),
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        )
    }
}

@Composable
private fun ShareButton(onShare: () -> Unit = {}) {
    // The top and side padding come before height, so the 56dp height, border and ripple apply to
    // the inner area, and the layout takes 68dp in total.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp)
            .padding(horizontal = 32.dp)
            .height(56.dp)
            .border(color = KimiComposeTheme.colors.iconPrimary, shape = RoundedCornerShape(16.dp), width = 1.dp)
            .roundRippleClickable(
                cornerRadius = CornerRadius(UIUtils2.dpToPx(16.dp), UIUtils2.dpToPx(16.dp)),
                onClick = onShare
            ),

        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(Res.drawable.share),
            contentDescription = "",
            modifier = Modifier
                .padding(end = 8.dp).size(
                    24.dp
                ),
            tint = KimiComposeTheme.colors.iconPrimary
        )
        KimiText(
            text = stringResource(Res.string.share),
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        )
    }
}

/**
 * Clearing this value is the only way this code removes the sheet, since KimiPlusDetail composes
 * the dialog only while it is non-null.
 */
private fun onClose(model: ChatModel) {
    model.showDetailKimiPlus.value = null
}

/**
 * The sheet is cleared before navigating so that it does not stay composed over the chat route.
 * The two tracker calls then record a bot click and a new chat with the same id and name.
 */
private fun openChat(navController: NavController, info: KimiPlusInfo, model: ChatModel) {
    onClose(model)
    navController.safeNavigate(MainPages.buildKimiPlusChatRoute(info))
    ChatTracker.botClick(botId = info.id, botName = info.name)
    ChatTracker.createNewChat(kimiPlusId = info.id, kimiPlusName = info.name)
}
