/*
 * Two private composables, both extensions on BoxScope, draw parts of the chat bottom bar. Both
 * read model.isVoiceInputMode, so one mode flag drives what each shows. The press-and-hold box
 * takes its gesture state and haptic setting from the caller. Its callback writes model.keyboard
 * directly. The toggle button never changes the model itself; it sends ChatEvents.ToggleInputMode
 * through onEvent.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.ui.state.BottomBarState
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.PressAndHold
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.description_input_mode_normal
import kimi.shared.generated.resources.description_input_mode_voice
import kimi.shared.generated.resources.keyboard
import kimi.shared.generated.resources.press_and_speak
import kimi.shared.generated.resources.voicein
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Content of the voice bottom bar's press-and-hold box and of the input mode toggle button.
@Composable
private fun BoxScope.voiceBottomBarBox(state: BottomBarState, hapticFeedbackEnabled: Boolean, model: ChatModel): Unit {
    // The callback passed to PressAndHold sets model.keyboard to true. remember(model) keeps the
    // same lambda instance across recompositions until a different model is passed.
    PressAndHold(
        Modifier.fillMaxSize(),
        state.pressHoldState,
        false,
        hapticFeedbackEnabled,
        remember(model) { { model.keyboard = true } }
    ) {
        // The centered label is drawn only in voice mode. In any other mode the press-and-hold
        // area still fills the box but shows no content.
        if (model.isVoiceInputMode) {
            // The font size goes through dpAsSp, while the line height is a plain 24.sp value.
            KimiText(
                text = stringResource(Res.string.press_and_speak),
                modifier = Modifier.align(Alignment.Center),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = TextStyle(
                    fontSize = 16.dpAsSp(),
                    lineHeight = 24.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
            )
        }
    }
}

/**
 * The icon and its accessibility text swap together. Voice mode shows the keyboard drawable with
 * the normal-mode description; otherwise it shows the voicein drawable with the voice-mode
 * description.
 */
@Composable
private fun BoxScope.inputModeActionButtonContent(onEvent: (ChatEvents) -> Unit, model: ChatModel): Unit {
    // fillMaxHeight makes the clickable area as tall as the parent box. remember(onEvent) rebuilds
    // the click lambda only when onEvent changes.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .kimiClick(onClick = remember(onEvent) { { onEvent(ChatEvents.ToggleInputMode) } }),
        contentAlignment = Alignment.Center
    ) {
        // The icon is drawn at 28.dp and centered by the Box's contentAlignment.
        Icon(
            painter = painterResource(
                resource = if (model.isVoiceInputMode) Res.drawable.keyboard else Res.drawable.voicein
            ),
            contentDescription = stringResource(
                resource = if (model.isVoiceInputMode) Res.string.description_input_mode_normal else Res.string.description_input_mode_voice
            ),
            modifier = Modifier.size(28.dp),
            tint = KimiComposeTheme.colors.labelsPrimary
        )
    }
}
