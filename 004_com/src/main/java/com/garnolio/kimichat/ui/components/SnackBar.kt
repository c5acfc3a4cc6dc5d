/*
 * Shows a snackbar-style bar that animates in and out with the visible flag and wraps the caller's
 * row content in a rounded, shadowed background. Width limits go on the animated container, an
 * optional click sits on the padded box inside it, and the styled row draws the content.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable

/**
 * The caller owns visibility: there is no timer here, so the bar stays shown until visible becomes
 * false.
 */
@Composable
fun BaseSnackBar(
    visible: Boolean,
    modifier: Modifier = Modifier,
    paddingBottom: Dp = 12.dp,
    backgroundColor: Color = KimiComposeTheme.colors.maskBgToastAndroid,
    onClick: (() -> Unit)? = null,
    content: @Composable RowScope.() -> Unit
) {

    // Because widthIn comes before fillMaxWidth, the bar fills the available width only up to
    // WidgetWidthSize.BIG.
    val finalModifier = modifier
        .widthIn(max = WidgetWidthSize.BIG, min = 0.dp)
        .fillMaxWidth()

    // slideInVertically { it } starts the content one full height below its resting place, so it
    // rises while fading in. The exit only fades, over 300 ms.
    AnimatedVisibility(
        visible = visible,
        modifier = finalModifier,
        enter = fadeIn() + slideInVertically { it },
        exit = fadeOut(tween(durationMillis = 300)),
        label = "snack_bar_anim"
    ) {
        // When onClick is null, a plain Modifier adds no click handling.
        val finalClick = if (onClick != null) Modifier.noRippleClickable {
            onClick()
        } else Modifier

        // The click modifier comes after the padding, so the 12 dp side and bottom margins are
        // outside the tap area.
        Box(
            modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = paddingBottom)
                .fillMaxWidth().then(finalClick),
            contentAlignment = Alignment.TopStart
        ) {
            // The shadow and background share the same 12 dp rounded shape, so their outlines
            // match.
            Row(
                modifier = Modifier
                    .heightIn(min = 48.dp)
                    .shadow(
                        elevation = 6.dp,
                        shape = RoundedCornerShape(12.dp),
                        ambientColor = DefaultShadowColor.copy(alpha = 0.5f),
                        spotColor = DefaultShadowColor.copy(alpha = 0.5f)
                    )
                    .background(color = backgroundColor, shape = RoundedCornerShape(12.dp)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                content = content
            )
        }
    }

}
