/*
 * Draws the chat screen's top-bar action icons from two inputs: the chat model's share state and
 * the speech service's auto-play flag. Neither icon changes state itself. Each click only sends an
 * Event through the supplied event callback, so what the icons show changes only after the
 * callback's handler updates those inputs.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.stream.tts.ChatTtsService
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.create_new_chat
import kimi.composeapp.generated.resources.description_tts_close
import kimi.composeapp.generated.resources.description_tts_open
import kimi.composeapp.generated.resources.icon_tts_off
import kimi.composeapp.generated.resources.icon_tts_on
import kimi.composeapp.generated.resources.navigation_bar_new_chat
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Top-bar actions row: the text-to-speech toggle and the new-chat button,
// hidden while the chat is in share mode.
@Composable
private fun TopBarActions(
    chatModel: ChatModel,
    event: (Event) -> Unit,
    navController: NavHostController
) {
    // The share state is read once per composition, and the check below uses that snapshot.
    val shareState = chatModel.shareState.value

    // In share mode nothing is emitted, so the actions row takes up no space.
    if (!shareState.inChatShareMode()) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // One auto-play reading chooses the icon, its tint and its content description, so all
            // three always agree.
            val isAutoPlay = ChatTtsService.isAutoPlay().value
            // The content description names the action the tap will take, not the current state.
            // When auto-play is on, it offers to close speech. In the modifier chain, the outer
            // padding sits outside the 28dp box: 12 + 28 + 8 gives 48dp of width. The inner 2dp
            // padding comes before the clickable, so the drawn icon and its round tap area are
            // 24dp.
            Icon(
                painterResource(if (isAutoPlay) Res.drawable.icon_tts_on else Res.drawable.icon_tts_off),
                tint = if (isAutoPlay) {
                    // The brand colour marks auto-play as active.
                    KimiComposeTheme.colors.iconBrand
                } else {
                    // When auto-play is off, the speech icon uses the same primary tint as the
                    // new-chat icon.
                    KimiComposeTheme.colors.iconPrimary
                },
                contentDescription = stringResource(
                    if (isAutoPlay) Res.string.description_tts_close else Res.string.description_tts_open
                ),
                modifier = Modifier
                    .padding(start = 12.dp, end = 8.dp)
                    .size(28.dp)
                    .padding(2.dp)
                    .roundRippleClickable(isCircle = true, onClick = { event(Event.TtsToggle) })
                    .pointerHoverIcon(PointerIcon.Hand)
            )
            // This icon has symmetric 8dp padding, so its slot is 8 + 28 + 8 = 44dp wide. It
            // always shows while the row is visible.
            Icon(
                painterResource(Res.drawable.navigation_bar_new_chat),
                contentDescription = stringResource(Res.string.create_new_chat),
                modifier = Modifier
                    .padding(start = 8.dp, end = 8.dp)
                    .size(28.dp)
                    .padding(2.dp)
                    .roundRippleClickable(
                        isCircle = true,
                        onClick = {
                            event(Event.NewChat)
                        }
                    )
                    .pointerHoverIcon(PointerIcon.Hand),
                tint = KimiComposeTheme.colors.iconPrimary
            )
        }
    }
}
