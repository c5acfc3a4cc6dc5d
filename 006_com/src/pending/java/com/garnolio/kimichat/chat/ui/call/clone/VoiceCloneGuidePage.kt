/*
 * Shows an intro guide screen for voice cloning and records that the guide has been seen when the
 * page first enters composition. An outer column stacks a weighted upper section (illustration,
 * mic heading, two-line description) above a fixed-height start button. The upper section absorbs
 * all spare height, so the button stays at the bottom. Tapping the button passes a page-change
 * event to onEvent, and the caller that handles that event performs the switch.
 */
package com.garnolio.kimichat.chat.ui.call.clone

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_voice_clone_copy
import kimi.composeapp.generated.resources.icon_voice_clone_like
import kimi.composeapp.generated.resources.icon_voice_clone_mic
import kimi.composeapp.generated.resources.icon_voice_clone_share
import org.jetbrains.compose.resources.painterResource

/**
 * Fixed list of three feature highlights, each pairing a drawable resource with a title and a
 * one-line description string.
 */
val guideItemList = listOf(
    GuideItem(
        icon = Res.drawable.icon_voice_clone_copy,
        title = "个性化语音克隆",
        desc = "轻松录制，生成你的专属音色"
    ),
    GuideItem(
        icon = Res.drawable.icon_voice_clone_share,
        title = "声音分享卡片",
        desc = "一键分享音色，让更多人听到你的声音"
    ),
    GuideItem(
        icon = Res.drawable.icon_voice_clone_like,
        title = "亲密加速",
        desc = "与家人、好友分享音色，互动贴心有爱"
    )
)

@Composable
fun VoiceCloneGuidePage(model: VoiceCloneModel, onEvent: (Event) -> Unit) {
    // Keyed on Unit, so this runs once when the page enters composition and not on recomposition.
    // It runs again only if the page leaves and re-enters composition. The flag is set through the
    // VoiceCloneModel type itself, not through the model argument.
    LaunchedEffect(Unit) {
        VoiceCloneModel.setGuideShown()
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives this column all height left over after the 56dp button, which pins the
        // button to the bottom edge.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.fillMaxWidth()
                .weight(1f)
        ) {
            // widthIn(min) comes before fillMaxWidth, so the image is never narrower than
            // WidgetWidthSize.MIDDLE. The paddings that follow are insets inside that width, and
            // the 116dp top padding pushes the illustration down from the top.
            Image(
                painter = painterResource(KimiComposeTheme.icons.voiceCloneGuideBg),
                contentDescription = "",
                modifier = Modifier
                    .widthIn(min = WidgetWidthSize.MIDDLE)
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(top = 116.dp, bottom = 10.dp)
            )
            // The two paddings add up to 24dp + 8dp = 32dp horizontally, which lines the heading
            // up with the 32dp inset of the description and the button.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Icon(
                    painter = painterResource(Res.drawable.icon_voice_clone_mic),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp),
                    tint = KimiComposeTheme.colors.textBrand,
                )
                KimiText(
                    text = "录制声音",
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textBrand,
                        fontSize = 18.sp,
                        fontWeight = FontWeight(600),
                        lineHeight = 26.sp
                    )
                )
            }
            // The embedded newline forces the break between the two sentences, whatever the
            // available width.
            KimiText(
                text = "让 Kimi 用你的声音说话，\n你的声音还可以分享给家人、朋友",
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

        // padding is applied before background, so the rounded fill sits inside the 32dp side
        // margins. The height(56dp) comes first, so the box is 56dp tall in total.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 32.dp)
                .background(
                    color = KimiComposeTheme.colors.buttonPrimaryNormal,
                    shape = RoundedCornerShape(16.dp)
                )
                .noRippleClickable(singleClick = false) {
                    // Only asks for the Main page type through onEvent; this composable keeps no
                    // page state of its own.
                    onEvent(ChangeToPageType(VoiceClonePageType.Main))
                },
            contentAlignment = Alignment.Center
        ) {
            KimiText(
                text = "开始克隆我的声音",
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
