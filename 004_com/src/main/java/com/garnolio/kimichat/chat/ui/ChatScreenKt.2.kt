package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.tts.ChatTtsService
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

// Draws the row of actions in the top bar: the text-to-speech toggle and the
// right-hand button, which shows either the title button text or the new-chat icon.
// Nothing is drawn while the chat is in share mode.
@Composable
fun TopBarActions(
    modifier: Modifier = Modifier,
    topBarActionsState: TopBarActionsState = rememberTopBarActionsState(),
    leftButtonClick: () -> Unit = {},
    rightButtonClick: () -> Unit = {},
) {
    // In share mode neither button is shown, and the row is not laid out at all.
    if (!topBarActionsState.inChatShareMode) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (topBarActionsState.enableTTS) {
                // The icon shows the current auto-play state, while the description names what a
                // tap will do: "close" when auto-play is on, "open" when it is off. The outer
                // padding sits outside the click area, giving a 28dp touch target with the glyph
                // inset 2dp, so 24dp.
                Icon(
                    painter = painterResource(if (ChatTtsService.isAutoPlay.value) Res.drawable.volon else Res.drawable.voloff),
                    contentDescription = stringResource(if (ChatTtsService.isAutoPlay.value) Res.string.description_tts_close else Res.string.description_tts_open),
                    modifier = Modifier
                        .padding(start = 12.dp, end = 10.dp).size(28.dp)
                        .kimiClick {
                            // This only reports the tap. The auto-play state is not changed here,
                            // so the caller must toggle it for the icon to flip.
                            leftButtonClick.invoke()
                        }
                        .padding(2.dp),
                    tint = KimiComposeTheme.colors.labelsPrimary
                )
            }
            if (topBarActionsState.enableRightButton) {
                Box(
                    modifier = Modifier
                        .padding(start = 6.dp, end = 4.dp)
                        .kimiClick {
                            rightButtonClick.invoke()
                        },
                    contentAlignment = Alignment.Center
                ) {

                    // An empty title text makes the button fall back to the new-chat icon.
                    if (topBarActionsState.titleButtonText.isNotEmpty()) {
                        KimiText(
                            modifier = Modifier
                                .padding(end = 6.dp),
                            text = topBarActionsState.titleButtonText,
                            style = KimiComposeTheme.typography.uiT2,
                            textAlign = TextAlign.Center,
                            color = KimiComposeTheme.colors.labelsPrimary
                        )
                    } else {
                        // Size comes before padding, so this matches the TTS icon: 28dp overall
                        // with a 24dp glyph.
                        Icon(
                            painter = painterResource(Res.drawable.addconversation),
                            contentDescription = stringResource(Res.string.create_new_chat),
                            modifier = Modifier.size(28.dp).padding(2.dp),
                            tint = KimiComposeTheme.colors.labelsPrimary
                        )
                    }
                }
            }
        }
    }
}
