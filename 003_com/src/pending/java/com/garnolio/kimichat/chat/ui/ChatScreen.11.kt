/*
 * Builds the chat top bar's action row: a text-to-speech toggle icon and a new-chat button, which
 * is either a text label or an icon. Share mode and the label come from a remembered
 * TopBarActionsState. The TTS icon reads ChatTtsService's autoplay flag directly, and both clicks
 * are passed up to the caller. Two private helpers read a ChatUiState holder and push keyboard
 * changes into ChatModel.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.stream.tts.ChatTtsService
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.addconversation
import kimi.shared.generated.resources.create_new_chat
import kimi.shared.generated.resources.description_tts_close
import kimi.shared.generated.resources.description_tts_open
import kimi.shared.generated.resources.voloff
import kimi.shared.generated.resources.volon
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The remember call is keyed on both arguments, so a new state object is built only when one of
 * them changes. With the defaults (share mode off, empty text), the row shows the TTS icon and the
 * new-chat icon.
 */
@Composable
public fun rememberTopBarActionsState(
    inChatShareMode: Boolean = false,
    titleButtonText: String = "",
): TopBarActionsState {
    return remember(inChatShareMode, titleButtonText) {
        TopBarActionsState(inChatShareMode, titleButtonText)
    }
}

@Composable
public fun TopBarActions(
    modifier: Modifier = Modifier,
    state: TopBarActionsState = rememberTopBarActionsState(),
    onTtsClick: () -> Unit = {},
    onNewChatClick: () -> Unit = {},
) {
    // The actions are hidden while the chat is in share mode
    if (!state.inChatShareMode) {
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // On true, the row shows volon with the "close" description; on false, voloff with the
            // "open" description. This composable never changes the flag; tapping only calls
            // onTtsClick.
            val autoPlay = ChatTtsService.isAutoPlay.value
            // The outer padding comes before size and click, so the 12/10dp margins sit outside
            // the 28dp tap target. The inner 2dp padding draws the icon at 24dp.
            Icon(
                painter = painterResource(if (autoPlay) Res.drawable.volon else Res.drawable.voloff),
                contentDescription = stringResource(
                    if (autoPlay) Res.string.description_tts_close else Res.string.description_tts_open
                ),
                modifier = Modifier
                    .padding(start = 12.dp, end = 10.dp)
                    .size(28.dp)
                    .kimiClick { onTtsClick() }
                    .padding(2.dp),
                tint = KimiComposeTheme.colors.labelsPrimary,
            )
            // The whole Box carries the click, so onNewChatClick fires for both the text label and
            // the icon.
            Box(
                modifier = Modifier
                    .padding(start = 6.dp, end = 4.dp)
                    .kimiClick { onNewChatClick() },
                contentAlignment = Alignment.Center,
            ) {
                // A title text replaces the new-chat icon when one is set
                if (state.titleButtonText.isNotEmpty()) {
                    KimiText(
                        text = state.titleButtonText,
                        modifier = Modifier.padding(end = 6.dp),
                        color = KimiComposeTheme.colors.labelsPrimary,
                        textAlign = TextAlign.Center,
                        style = KdcTextStyles.uiT2,
                    )
                } else {
                    // Size comes before padding, so the 28dp box draws a 24dp icon.
                    Icon(
                        painter = painterResource(Res.drawable.addconversation),
                        contentDescription = stringResource(Res.string.create_new_chat),
                        modifier = Modifier.size(28.dp).padding(2.dp),
                        tint = KimiComposeTheme.colors.labelsPrimary,
                    )
                }
            }
        }
    }
}

/**
 * Returns the value held by the State at the moment of the call.
 */
private fun chatUiStateValue(value: State<ChatUiState>): ChatUiState {
    return value.value
}

/**
 * Every keyboard change, whether it opens or closes the keyboard, first switches full-screen input
 * off and then records the new keyboard flag.
 */
private fun onChatBoxKeyboardChange(model: ChatModel, isKeyboard: Boolean) {
    model.setFullScreenInput(false)
    model.setKeyboard(isKeyboard)
    return Unit
}
