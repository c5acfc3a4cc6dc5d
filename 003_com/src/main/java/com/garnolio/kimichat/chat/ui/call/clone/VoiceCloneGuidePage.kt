/*
 * Shows an introduction before voice cloning: a theme-dependent illustration, a branded heading
 * with a mic icon and a description, with a full-width button below them. On entering composition
 * it calls VoiceCloneModel.setGuideShown. Its only outgoing action is a ChangeToPageType event
 * passed to the caller's onEvent, so the caller decides how to switch pages.
 */
package com.garnolio.kimichat.chat.ui.call.clone

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.noRippleClickable

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_voice_clone_guide_bg
import kimi.shared.generated.resources.icon_voice_clone_guide_bg_dark
import kimi.shared.generated.resources.icon_voice_clone_mic
import kimi.shared.generated.resources.record_sound
import kimi.shared.generated.resources.record_sound_description
import kimi.shared.generated.resources.start_clone_voice

/**
 * Guide screen shown before voice cloning; tapping the bottom button asks for the main clone page
 * through onEvent.
 */
@Composable
fun VoiceCloneGuidePage(onEvent: (Event) -> Unit) {

    // Remember that the guide has been displayed once
    LaunchedEffect(Unit) {
        // LaunchedEffect keyed on Unit runs when the page enters composition and not on later
        // recompositions, so this call is made once each time the page appears.
        VoiceCloneModel.setGuideShown()
    }

    // The outer column stacks a flexible content area above a fixed 44 dp button; how tall it is
    // depends on the height constraints the caller gives it.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f, fill = true) gives this column all the height left after the button, which
        // pushes the button to the bottom when the height is bounded; without it the column would
        // shrink to its content and the button would move up under the text.
        Column(
            modifier = Modifier.fillMaxWidth().weight(1.0f,true),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The light theme uses icon_voice_clone_guide_bg and any other theme uses the dark
            // variant. Padding comes after fillMaxWidth, so the image is drawn 48 dp narrower than
            // the column, with a 116 dp gap above it.
            Image(
                painter = painterResource(
                    if (KimiComposeTheme.colors.isLight) Res.drawable.icon_voice_clone_guide_bg
                    else Res.drawable.icon_voice_clone_guide_bg_dark
                ),
                contentDescription = "",
                modifier = Modifier.widthIn(min = WidgetWidthSize.MIDDLE)
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(top = 116.dp, bottom = 10.dp)
            )

            // The two paddings add up to 24 + 8 = 32 dp on each side, the same inset as the
            // description below, so the heading and the description start at the same left edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon and the heading share the textBrand color, so both follow the theme
                // together.
                Icon(
                    painterResource(Res.drawable.icon_voice_clone_mic),
                    "",
                    Modifier.size(24.dp),
                    tint = KimiComposeTheme.colors.textBrand
                )
                KimiText(
                    text = stringResource(Res.string.record_sound), style = TextStyle(
                        color = KimiComposeTheme.colors.textBrand,
                        fontSize = 18.sp,
                        fontWeight = FontWeight(600),
                        lineHeight = 26.sp
                    )
                )
            }
            // The 10 dp top padding separates the description from the heading row; its 32 dp
            // sides match that row's total inset.
            KimiText(
                text = stringResource(Res.string.record_sound_description),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .padding(horizontal = 32.dp),
                style = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 24.sp
                )
            )
        }

        // Modifier order matters here: the 16 dp padding is applied before background and
        // noRippleClickable, so both the rounded blue shape and the tap area are inset from the
        // edges. A tap sends ChangeToPageType with VoiceClonePageType.Main.
        Box(
            modifier = Modifier.fillMaxWidth().height(44.dp).padding(horizontal = 16.dp)
                .background(
                    KimiComposeTheme.colors.colorsKMBlue,
                    RoundedCornerShape(16.dp)
                ).noRippleClickable(onClick = { onEvent(ChangeToPageType(VoiceClonePageType.Main)) }),
            contentAlignment = Alignment.Center
        ) {
            // The label color is fixed white while the background comes from the theme's
            // colorsKMBlue.
            KimiText(
                text = stringResource(Res.string.start_clone_voice),
                color = Color.White, style = KdcTextStyles.uiT2Emphasized
            )
        }
    }
}
