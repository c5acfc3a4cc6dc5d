/*
 * Renders the chat share UI. ChatSharePanelInnerItem draws one round icon badge above a caption,
 * and the preview feeds ChatSharePanel a fixed six-entry ChatShareData. Two integer helpers map an
 * offset to itself or to half of itself. A private composable ties the panel to ChatModel's share
 * state: while share mode is on, it routes the back press to a CloseSharePanel event. It then
 * shows either the community-share view or the regular share view, and passes the same
 * viewShotAllChat flag to both.
 */
package com.garnolio.kimichat.chat.ui.share

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.chat.ui.ChatShareType
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy_link
import kimi.shared.generated.resources.copy_text
import kimi.shared.generated.resources.document1
import kimi.shared.generated.resources.generate_picture
import kimi.shared.generated.resources.image
import kimi.shared.generated.resources.link
import kimi.shared.generated.resources.more
import kimi.shared.generated.resources.my_moment
import kimi.shared.generated.resources.tabdiscover_f
import kimi.shared.generated.resources.wechat_cl
import kimi.shared.generated.resources.wechat_moments
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

// A share-panel item: a round icon badge with its title below.
@Composable
fun ChatSharePanelInnerItem(
    modifier: Modifier = Modifier,
    icon: DrawableResource,
    title: String,
    iconColor: Color,
    bgColor: Color
) {
    // Arrangement.Top with horizontal centering stacks the badge over the caption and centers a
    // narrow caption under a wider badge, or the reverse.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Padding comes before size, so the 8dp bottom gap sits outside the 48dp circle and the
        // item is 56dp tall before the caption. Clip comes before background, so only the circle
        // is filled with bgColor.
        Box (
            Modifier
                .padding(bottom = 8.dp)
                .size(48.dp)
                .clip(CircleShape)
                .background(color = bgColor),
            contentAlignment = Alignment.Center,
        ) {
            // The 24dp icon centered in the 48dp circle leaves a 12dp margin on every side. The
            // tint recolors the whole drawable with iconColor.
            Icon(
                painter = painterResource(icon),
                "close",
                modifier = Modifier.size(24.dp),
                tint = iconColor,
            )
        }

        // The caption style is fixed at 12sp with an 18sp line height. Its color comes from the
        // theme's labelsPrimary and does not depend on iconColor or bgColor.
        KimiText(
            title,
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
            )
        )
    }
}

/**
 * Preview-only entry point. It needs no ChatModel because it builds the panel data inline.
 */
@Preview
@Composable
fun PreviewChatSharePanel() {
    // The WeChatTimeline entry passes four arguments while the others pass five, so it gets
    // whatever default BuildShareItem declares for the last parameter.
    ChatSharePanel(
        data = ChatShareData(
            listOf(
                ChatShareData.BuildShareItem(
                    Res.drawable.tabdiscover_f,
                    Res.string.my_moment,
                    false,
                    ChatShareType.WeChatSession,
                    true
                ),
                ChatShareData.BuildShareItem(
                    Res.drawable.wechat_cl,
                    Res.string.wechat_moments,
                    false,
                    ChatShareType.WeChatTimeline
                ),
                ChatShareData.BuildShareItem(
                    Res.drawable.image,
                    Res.string.generate_picture,
                    false,
                    ChatShareType.GenerateImage,
                    true
                ),
                ChatShareData.BuildShareItem(
                    Res.drawable.link,
                    Res.string.copy_link,
                    false,
                    ChatShareType.CopyLink,
                    true
                ),
                ChatShareData.BuildShareItem(
                    Res.drawable.document1,
                    Res.string.copy_text,
                    false,
                    ChatShareType.CopyText,
                    true
                ),
                ChatShareData.BuildShareItem(
                    Res.drawable.more,
                    Res.string.more,
                    false,
                    ChatShareType.Other,
                    true
                ),
            )
        )
    )
}

/**
 * Returns the offset unchanged, so 300 stays 300.
 */
private fun chatScreenShareLambda0(offset: Int): Int {
    return offset
}

/**
 * Uses integer division, which truncates toward zero: 301 gives 150 and -301 gives -150.
 */
private fun chatScreenShareLambda1(offset: Int): Int {
    return offset / 2
}

/**
 * Chooses the share view from model.shareState and wires back navigation.
 */
@Composable
private fun chatScreenShareLambda2(
    model: ChatModel,
    event: (ChatEvents) -> Unit,
    viewShotAllChat: Boolean,
    anim: AnimatedVisibilityScope
) {

    // Back is intercepted only while inShareMode() is true. Otherwise the press falls through to
    // any outer handler.
    BackHandler(
        model.shareState.inShareMode() ,
    ) {
        event(ChatEvents.CloseSharePanel())
    }

    // isShareToCommunity() takes priority, and ChatShare is shown in every other case.
    if(model.shareState.isShareToCommunity()){
        ShareToCommunity(model, viewShotAllChat)
    }else{
        ChatShare(model, viewShotAllChat)
    }
}
