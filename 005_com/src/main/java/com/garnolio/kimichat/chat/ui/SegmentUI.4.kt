/*
 * Renders two chat-message widgets for AI-generated slide decks: a tappable cover-image card and a
 * tappable bordered "generate" prompt. Each widget does nothing itself on tap but hands control to
 * a caller-supplied lambda (the card passes its ChatAIPptInfo back). The generate row and its
 * contents all draw with the theme's ppt color, so the border, icons and label match.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.SubcomposeAsyncImage
import com.garnolio.kimichat.chat.model.ChatAIPptInfo
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_ai_ppt
import kimi.composeapp.generated.resources.icon_ai_ppt_gen
import kimi.composeapp.generated.resources.icon_arrow_right
import org.jetbrains.compose.resources.painterResource

/**
 * When info.valid() is false, nothing is emitted and no space is reserved. Otherwise the 12dp top
 * padding sits outside the fixed size, so the card takes 102dp of height with a 160x90dp image
 * area.
 */
@Composable
internal fun AIPptPreview(
    info: ChatAIPptInfo, previewAIPpt: (ChatAIPptInfo) -> Unit = {}
) {
    if (info.valid())
        Box(
            modifier = Modifier
                .padding(top = 12.dp)
                .height(90.dp)
                .width(160.dp)
                .clip(
                    RoundedCornerShape(12.dp)
                )
                .noRippleClickable {
                    previewAIPpt(info)
                },
            contentAlignment = Alignment.TopStart
        ) {
            // matchParentSize makes the image follow the Box's fixed size instead of setting it.
            // FillBounds stretches any cover to 160x90 without keeping its aspect ratio. The empty
            // loading slot leaves the card blank until the image arrives.
            SubcomposeAsyncImage(
                model = info.coverUrl,
                contentDescription = "aippt",
                modifier = Modifier.matchParentSize(),
                loading = {},
                contentScale = ContentScale.FillBounds
            )

            // Declared after the image, so it draws on top of the cover, inset 8dp from the
            // bottom-left corner.
            Image(
                painterResource(Res.drawable.icon_ai_ppt),
                contentDescription = "",
                modifier = Modifier
                    .padding(8.dp)
                    .size(24.dp)
                    .align(Alignment.BottomStart)
            )
        }
}

@Composable
internal fun AIPptGenerate(
    item: MessageItem,
    generateAiPpt: () -> Unit = {},
) {
    // Keyed on the message id, so a new effect starts whenever this composable is given a
    // different message.
    DisposableEffect(item.data.id) {
        onDispose { }
    }
    // Background and border use the same 12dp rounded shape, so the border outlines the filled
    // area exactly. The outer top padding stays outside both, and the 12/8dp inner padding sits
    // inside the border.
    Row(
        modifier = Modifier
            .padding(top = 12.dp)
            .background(
                KimiComposeTheme.colors.bubbleSurface,
                RoundedCornerShape(12.dp)
            )
            .border(
                1.dp,
                KimiComposeTheme.colors.ppt,
                RoundedCornerShape(12.dp)
            )
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .noRippleClickable {
                generateAiPpt()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painterResource(Res.drawable.icon_ai_ppt_gen),
            contentDescription = "",
            modifier = Modifier.size(18.dp),
            tint = KimiComposeTheme.colors.ppt
        )

        // The 4dp horizontal padding separates the fixed label from the leading icon and the
        // trailing arrow.
        Text(
            modifier = Modifier.padding(4.dp, 0.dp),
            text = "一键生成PPT",
            style = TextStyle(
                color = KimiComposeTheme.colors.ppt,
                fontSize = 14.sp,
                fontWeight = FontWeight(600),
                lineHeight = 22.sp,
            )
        )

        Icon(
            painterResource(Res.drawable.icon_arrow_right),
            contentDescription = "",
            modifier = Modifier.size(16.dp),
            tint = KimiComposeTheme.colors.ppt
        )
    }

}
