/*
 * Shows the screen that follows a successful voice clone: a success picture and caption, a row
 * with the new voice's name, and a Complete button at the bottom. The screen talks to its owner in
 * three ways. Playback requests go out as ListenCloneVoice events through onEvent. Editing is
 * started by calling startVoiceEdit on the model directly. Leaving goes through onFinish. The
 * row's leading icon is chosen from model.voicePreviewStatus, so it changes as the preview moves
 * between loading and playing.
 */
package com.garnolio.kimichat.chat.ui.call.clone

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.call.voice.play.VoicePreviewStates.Loading
import com.garnolio.kimichat.chat.ui.call.voice.play.VoicePreviewStates.Playing
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.SoundWaveAnimation
import com.garnolio.kimichat.ui.noRippleClickable

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.complete
import kimi.shared.generated.resources.icon_edit_no_underline
import kimi.shared.generated.resources.icon_setting_voice_select
import kimi.shared.generated.resources.icon_voice_clone_success_bg
import kimi.shared.generated.resources.icon_voice_clone_success_bg_dark
import kimi.shared.generated.resources.sound_clone_successful

@Composable
fun VoiceCloneSubmitPage(model: VoiceCloneModel, onEvent: (Event) -> Unit, onFinish: () -> Unit) {
    // Play the cloned voice once when the page is shown
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the request goes out when the page enters composition, not again on
        // each recomposition.
        onEvent(ListenCloneVoice(true))
    }

    // The outer Column stacks the weighted content area above the fixed-height Complete box.
    Column {
        // weight(1f) gives this column all the height the Complete box leaves free, which keeps
        // the button pinned to the bottom while the content stays centred above it.
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f).padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Uses the light or dark drawable according to the theme. FillWidth at a width of 160
            // dp scales the height to keep the picture's aspect ratio.
            Image(
                painter = painterResource(
                    if (KimiComposeTheme.colors.isLight) Res.drawable.icon_voice_clone_success_bg
                    else Res.drawable.icon_voice_clone_success_bg_dark
                ),
                contentDescription = "",
                modifier = Modifier.padding(top = 20.dp, bottom = 30.dp).width(160.dp),
                contentScale = ContentScale.FillWidth,
            )

            KimiText(
                text = stringResource(Res.string.sound_clone_successful),
                style = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight(600),
                    lineHeight = 26.sp,
                ),
            )

            // Modifier order sets the layout. The first horizontal padding (16) and the top
            // padding (75) lie outside the gray background. The 56 dp height and the rounded
            // background apply to what remains, and the inner 16 dp padding insets the content.
            // The row therefore takes 75 + 56 = 131 dp of height.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 75.dp)
                    .height(56.dp)
                    .background(
                        KimiComposeTheme.colors.surfaceLightGray,
                        shape = RoundedCornerShape(16.dp),
                    )
                    .padding(horizontal = 16.dp)
                    .noRippleClickable(singleClick = true) {
                        // Tapping the row sends silence = false, the opposite of the request sent
                        // on entry; singleClick = true so a quick double tap is not delivered twice.
                        onEvent(ListenCloneVoice(silence = false))
                    },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // When isPreviewing() is true but the state is neither Playing nor Loading, the
                // else branch below draws nothing. The title then starts the row with only its own
                // 8 dp offset.
                if (model.voicePreviewStatus.value.isPreviewing()) {
                    when (model.voicePreviewStatus.value) {
                        is Playing -> {
                            // Shown while the preview is playing, at the same 20 dp size as the
                            // loading spinner and the idle icon, so the title does not shift
                            // between states.
                            SoundWaveAnimation(
                                Modifier.size(20.dp),
                                color = KimiComposeTheme.colors.brandNormal,
                                isPlaying = true,
                            )
                        }
                        is Loading -> {
                            LoadingContent(
                                Modifier.size(20.dp),
                                type = LoadingType.Circle,
                                color = KimiComposeTheme.colors.iconPrimary,
                            )
                        }

                        else -> {}
                    }
                } else {
                    // The idle icon is shown whenever no preview is in progress.
                    Icon(
                        painterResource(Res.drawable.icon_setting_voice_select),
                        null,
                        Modifier.size(20.dp),
                        tint = KimiComposeTheme.colors.iconInvert,
                    )
                }
                // The row shows the title of the model's current tone item.
                KimiText(
                    text = model.currentToneItem.value.title,
                    modifier = Modifier.padding(start = 8.dp),
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(600),
                        lineHeight = 22.sp,
                    ),
                )
                // The weighted spacer takes the leftover width and pushes the edit icon to the
                // row's end.
                Spacer(Modifier.weight(1f))
                Icon(
                    painter = painterResource(Res.drawable.icon_edit_no_underline),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .noRippleClickable(singleClick = true) {
                            // This icon has its own click handler inside the clickable row. It
                            // calls the model directly instead of sending an event through
                            // onEvent.
                            model.startVoiceEdit()
                        },
                    tint = KimiComposeTheme.colors.iconInvert,
                )
            }
        }

        // The padding comes after height and background, so the 32 dp on each side lies outside
        // the blue area. The button is full width minus 64 dp, and 56 dp tall.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 32.dp)
                .background(
                    KimiComposeTheme.colors.buttonPrimaryNormal,
                    shape = RoundedCornerShape(16.dp),
                )
                .noRippleClickable(singleClick = false) {
                    // Unlike the two controls above, this one passes singleClick = false before
                    // calling onFinish.
                    onFinish()
                },
            contentAlignment = Alignment.Center,
        ) {
            KimiText(
                text = stringResource(Res.string.complete),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600),
                    lineHeight = 24.sp,
                ),
            )
        }
    }
}
