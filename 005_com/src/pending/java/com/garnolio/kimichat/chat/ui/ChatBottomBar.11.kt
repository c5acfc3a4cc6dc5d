/*
 * Draws parts of the chat bottom bar in Compose: a full-screen voice-recording overlay, a send
 * button, a tappable AI tag chip, a press-callback interaction source and a bottom-padding
 * modifier. State comes in from ChatModel and ChatUiState/BottomBarState, and user actions leave
 * as ChatAction values, either through the LocalOnChatEvent callback or through lambdas passed in.
 * CustomPressInteractionSource hands press, release and cancel straight to callbacks instead of
 * publishing them on a flow.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.ui.state.BottomBarState
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.AsrState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Full-screen overlay with the ASR wave animation, shown while voice input is recording.
// The invisible AI label at the bottom keeps the same height as the regular bottom bar.
@Composable
fun ChatAsrWaveShadow(model: ChatModel, state: ChatUiState) {
    // Taken from the composition local, so whichever screen provides LocalOnChatEvent gets the
    // CancelVoice action.
    val onEvent = LocalOnChatEvent.current
    // Bottom navigation inset in pixels, passed through to BottomAILabel.
    val phoneBottom = WindowInsets.navigationBars.getBottom(LocalDensity.current)
    val bottomBarState = state.bottomBarState
    // Either signal alone is enough to show the overlay, so it stays up while the model reports
    // Recording even if voiceRecording is false, and the other way round.
    if (model.asrState == AsrState.Recording || bottomBarState.voiceRecording.value) {
        Column(
            Modifier.fillMaxSize().noRippleClickable {
                onEvent(ChatAction.CancelVoice)
            }.navigationBarsPadding(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A 32dp gradient from transparent to the page background fades the chat content into
            // the opaque wave area below it.
            Box(
                Modifier.fillMaxWidth().height(32.dp)
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(
                                Color.Transparent,
                                KimiComposeTheme.colors.bgPrimary
                            )
                        )
                    )
            )
            AsrWaveAnimation(
                Modifier.background(KimiComposeTheme.colors.bgPrimary).padding(bottom = 28.dp),
                model,
                bottomBarState
            )
            // widthIn caps the width at WidgetWidthSize.BIG before fillMaxWidth. The 12dp
            // horizontal padding comes before background, so the asrColor pill is drawn inset
            // within that capped width.
            Box(
                Modifier.widthIn(max = WidgetWidthSize.BIG).fillMaxWidth().height(56.dp)
                    .padding(horizontal = 12.dp)
                    .background(
                        color = bottomBarState.asrColor(),
                        shape = RoundedCornerShape(12.dp)
                    )
            )
            BottomAILabel(
                Modifier.alpha(0f),
                state,
                phoneBottom
            )
        }
    }
}

@Composable
private fun BottomSendBtn(
    modifier: Modifier,
    canSend: Boolean,
    onChatEvent: (ChatAction) -> Unit
) {
    KimiButton(
        modifier.size(36.dp),
        onClick = { onChatEvent(ChatAction.SendMessage) },
        enabled = canSend,
        interactionType = KimiButtonType.PRIMARY
    ) {
        val size = 16.dp
        // Both branches draw the same icon at 16dp and differ only in color, which follows
        // canSend, the same flag that enables the button.
        if (canSend) {
            KimiIcon(
                "chat_send",
                color = KC.primary,
                size = size
            )
        } else {
            KimiIcon(
                "chat_send",
                color = KC.contentColorPrimary,
                size = size
            )
        }
    }
}

@Composable
private fun AISmartRecommendation(
    bottomBarState: BottomBarState,
    onChatEvent: (ChatAction) -> Unit
) {
    val btnAITagTxt = bottomBarState.contentAITag()
    val shape = RoundedCornerShape(100.dp)
    // Order matters in this chain. The outer 6/2dp padding sits outside the background and border,
    // the click covers the bordered chip, and the inner 1.6/0.8dp padding separates the border
    // from the text.
    KimiText(
        btnAITagTxt,
        Modifier.graphicsLayer {
            // The offsets are applied in a graphics layer, so they move the drawn chip without
            // changing the space it takes in layout.
            this.translationX = bottomBarState.aiBtnTagTranslateX
            this.translationY = bottomBarState.aiBtnTagTranslateY
        }.padding(horizontal = 6.dp, vertical = 2.dp)
            .background(color = KC.primary, shape = shape)
            .border(
                width = 0.8.dp,
                color = KC.primaryOn,
                shape = shape
            )
            .noRippleClickable {
                // The tap is handled entirely by the state object, not by onChatEvent.
                bottomBarState.aiTagClick()
            }
            .padding(horizontal = 1.6.dp, vertical = 0.8.dp),
        style = KimiTextStyle.Footnote01,
        color = KC.primaryOn
    )
}

// 自定义 onPress 的 Interaction Source
private class CustomPressInteractionSource(
    private val onPress: ((PressInteraction.Press) -> Unit)? = null,
    private val onRelease: ((PressInteraction.Release) -> Unit)? = null,
    private val onCancel: ((PressInteraction.Cancel) -> Unit)? = null
) : MutableInteractionSource {
    /**
     * An empty flow, so anything collecting interactions sees nothing; presses reach only the
     * callbacks.
     */
    override val interactions: Flow<Interaction> = flow { }

    /**
     * Dispatches on the interaction type; interactions other than Press, Release and Cancel are
     * ignored, and a null callback makes that case a no-op.
     */
    override suspend fun emit(interaction: Interaction) {
        when (interaction) {
            is PressInteraction.Press -> {
                onPress?.invoke(interaction)
            }

            is PressInteraction.Release -> {
                onRelease?.invoke(interaction)
            }

            is PressInteraction.Cancel -> {
                onCancel?.invoke(interaction)
            }

            else -> {}
        }
    }

    /**
     * Returns true for every interaction, ignored ones included, so an emission is never reported
     * as rejected.
     */
    override fun tryEmit(interaction: Interaction): Boolean {
        return when (interaction) {
            is PressInteraction.Press -> {
                onPress?.invoke(interaction)
                true
            }

            is PressInteraction.Release -> {
                onRelease?.invoke(interaction)
                true
            }

            is PressInteraction.Cancel -> {
                onCancel?.invoke(interaction)
                true
            }

            else -> true
        }
    }
}

@Composable
internal fun Modifier.safeBottomASR(): Modifier = composed {
    if (KimeterTheme.isIosDevice) {
        // The inset is in pixels, and 0 is replaced by 24, so a device that reports no inset still
        // gets 32.dp plus 24.pd times 2 of padding.
        val bottom =
            WindowInsets.navigationBars.getBottom(LocalDensity.current).let { if (it == 0) 24 else it }
        this.padding(bottom = 32.dp + bottom.pd * 2)
    } else {
        // Off iOS the padding is a fixed 58.4dp, whatever the navigation bar inset is.
        this.padding(bottom = 58.4.dp)
    }
}
