/*
 * Keeps two shared composable lambdas for the message bubble footer: one shows the community share
 * tip text and one shows the like icon for a given liked state. Both read colors and styles from
 * KimiComposeTheme when they compose.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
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

@Suppress("ObjectPropertyName", "ObjectLiteralToLambda", "UnusedReceiverParameter")
object ComposableSingletonsBubbleFooterKt {
    /**
     * Takes no parameters; the tip text is read from the string resource each time it composes.
     */
    internal var shareTip = composableLambdaInstance(1667115127, false) @Composable {
        val text = stringResource(Res.string.bubble_footer_community_share_tip)
        // The width cap is given as 182 sp and converted through toDp, and the 12 dp by 8 dp
        // padding comes after it, so it sits inside that cap.
        KimiText(
            text,
            Modifier
                .widthIn(max = (182.sp).toDp())
                .padding(horizontal = 12.dp, vertical = 8.dp),
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.markdownB3Content
        )
    }

    /**
     * When like is true it shows the like_f drawable tinted colorsKMBlue; when false, the like
     * drawable tinted labelsTertiary.
     */
    internal var likeIcon = composableLambdaInstance(-1153812583, false) @Composable { like: Boolean ->
        val icon = if (like) Res.drawable.like_f else Res.drawable.like
        val tint = if (like) KimiComposeTheme.colors.colorsKMBlue else KimiComposeTheme.colors.labelsTertiary
        // With a null content description, accessibility services do not announce the icon.
        Icon(
            painterResource(icon),
            contentDescription = null,
            tint = tint,
            modifier = Modifier.size(20.dp)
        )
    }
}
