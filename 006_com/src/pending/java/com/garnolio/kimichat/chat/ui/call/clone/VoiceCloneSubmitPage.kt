/*
 * Draws a Compose screen shown after a voice clone has succeeded. It has a success picture and
 * heading, a card that shows the current tone title with a preview indicator and an edit icon, and
 * a bottom button that ends the flow. The card reads `model.voicePreviewStatus.value` and
 * `model.currentToneItem.value` while composing. User actions leave the page by three routes:
 * `onEvent` with `ListenCloneVoice`, a direct `model.startVoiceEdit()` call, and `onFinish`. On
 * entry the page sends `ListenCloneVoice(true)` once, and tapping the card sends
 * `ListenCloneVoice(false)`.
 */
package com.garnolio.kimichat.chat.ui.call.clone

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem
import com.garnolio.kimichat.chat.ui.call.voice.play.VoicePreviewStates
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.components.SoundWaveAnimation
import com.garnolio.kimichat.ui.singleClickAction

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_edit_no_underline
import kimi.composeapp.generated.resources.icon_setting_voice_select

import org.jetbrains.compose.resources.painterResource

/**
 * The page keeps no state of its own: `model` supplies what is shown, `onEvent` carries card taps
 * and the entry event, and `onFinish` is called only by the bottom button.
 */
@Composable
fun VoiceCloneSubmitPage(model: VoiceCloneModel, onEvent: (Event) -> Unit, onFinish: () -> Unit) {
    // Keyed on `Unit`, this effect runs once when the page enters composition and does not run
    // again on recomposition; if the page leaves composition and comes back, the event is sent
    // again.
    LaunchedEffect(Unit) { onEvent(ListenCloneVoice(true)) }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // `weight(1f)` gives this column all the height the outer column has left after the 56dp
        // button, so the button sits at the bottom and this content is centred in the space above
        // it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // `FillWidth` scales the picture to the 160dp width and keeps its aspect ratio, so its
            // height follows the drawable.
            Image(
                painter = painterResource(KimiComposeTheme.icons.voiceCloneSuccessBg),
                contentDescription = "",
                modifier = Modifier.padding(top = 20.dp, bottom = 30.dp).width(160.dp),
                contentScale = ContentScale.FillWidth,
            )
            KimiText(
                "声音克隆成功",
                style = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight(600),
                    lineHeight = 26.sp
                )
            )
            // Modifiers apply from outside in. The 16dp side margins and 75dp top margin come
            // first, then the fixed 56dp height and the rounded background, then a 16dp inner
            // inset. Because `clickable` comes after that inset, the tap area is the inset region,
            // not the whole grey card. `indication = null` means no ripple is shown.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 75.dp)
                    .height(56.dp)
                    .background(
                        KimiComposeTheme.colors.surfaceLightGray,
                        RoundedCornerShape(16.dp)
                    )
                    .padding(horizontal = 16.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                    ) {
                        // Card taps go through `onEvent` as a `ListenCloneVoice` event, while the
                        // edit icon calls the model directly.
                        singleClickAction { onEvent(ListenCloneVoice(false)) }
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The `when` is the body of this brace-less `if`. While a preview is active,
                // `Playing` shows the wave animation and `Loading` shows a spinner. Any other
                // previewing status draws nothing, so the title moves to the left edge of the
                // inset. When no preview is active, a static voice icon fills the slot instead.
                if (model.voicePreviewStatus.value.isPreviewing())
                //试听声音
                    when (model.voicePreviewStatus.value) {
                        is VoicePreviewStates.Playing -> {
                            SoundWaveAnimation(
                                modifier = Modifier.size(20.dp),
                                color = KimiComposeTheme.colors.brandNormal,
                                isPlaying = true
                            ) {}
                        }
                        is VoicePreviewStates.Loading -> {
                            LoadingContent(
                                modifier = Modifier.size(20.dp),
                                loadingType = LoadingType.Normal,
                                color = KimiComposeTheme.colors.iconPrimary
                            )
                        }
                        else -> {}
                    }
                else {
                    Icon(
                        painter = painterResource(Res.drawable.icon_setting_voice_select),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = KimiComposeTheme.colors.iconInvert,
                    )
                }
                // The title is read from `currentToneItem` on every recomposition, so it shows
                // whichever tone the model holds at that moment.
                KimiText(
                    model.currentToneItem.value.title,
                    modifier = Modifier.padding(start = 8.dp),
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(600),
                        lineHeight = 22.sp
                    )
                )
                // The weighted spacer takes the leftover width and pushes the edit icon to the
                // right end of the card.
                Spacer(Modifier.weight(1f))
                // The icon has its own `clickable` nested inside the card's `clickable`, so a tap
                // on this 24dp area is handled by the icon and opens voice editing through the
                // model.
                Icon(
                    painter = painterResource(Res.drawable.icon_edit_no_underline),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true,
                        ) {
                            singleClickAction { model.startVoiceEdit() }
                        },
                    tint = KimiComposeTheme.colors.iconInvert,
                )
            }
        }

        // Padding comes before background and `clickable` here, so both the drawn button and its
        // tap area are inset 32dp from each side.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 32.dp)
                .background(
                    KimiComposeTheme.colors.buttonPrimaryNormal,
                    RoundedCornerShape(16.dp)
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                ) {
                    // Unlike the card and edit taps, this call is not wrapped in
                    // `singleClickAction`.
                    onFinish()
                },
            contentAlignment = Alignment.Center
        ) {
            KimiText(
                "完成",
                style = TextStyle(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600),
                    lineHeight = 24.sp
                )
            )
        }
    }
}
