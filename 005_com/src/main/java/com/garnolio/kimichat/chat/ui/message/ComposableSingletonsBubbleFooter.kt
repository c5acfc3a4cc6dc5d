/*
 * Provides two reusable composable pieces for a message bubble footer: a tip text with a capped
 * width, and a like icon whose image and tint switch on one Boolean. Both take their typography
 * and colors from KimiComposeTheme.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.toDp
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.bubble_footer_community_share_tip
import kimi.shared.generated.resources.like
import kimi.shared.generated.resources.like_f
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

internal object ComposableSingletonsBubbleFooter {

    /**
     * The width cap of 182 sp, passed through toDp, comes before the padding in the modifier
     * chain, so the 12 dp side and 8 dp vertical padding fall inside that cap.
     */
    val lambdaFooterText: @Composable () -> Unit = {
        KimiText(
            text = stringResource(Res.string.bubble_footer_community_share_tip),
            style = KimiComposeTheme.typography.markdownB3Content,
            color = KimiComposeTheme.colors.labelsPrimary,
            modifier = Modifier
                .widthIn(max = 182.sp.toDp())
                .padding(horizontal = 12.dp, vertical = 8.dp)
        )
    }

    /**
     * True gives the like_f image tinted colorsKMBlue, and false gives the like image tinted
     * labelsTertiary. The content description is null, so the icon has no spoken label of its own.
     */
    val lambdaLikeIcon: @Composable (Boolean) -> Unit = { isLiked ->
        val icon = painterResource(
            if (isLiked) Res.drawable.like_f
            else Res.drawable.like
        )
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = if (isLiked)
                KimiComposeTheme.colors.colorsKMBlue
            else KimiComposeTheme.colors.labelsTertiary
        )
    }
}
