/*
 * Shows caller-supplied row content as a rounded, shadowed toast bar. It fades and slides in from
 * below when visible becomes true, and fades out over 300 ms when visible becomes false. Its width
 * is capped at WidgetWidthSize.BIG, and an optional click handler covers the padded box.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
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

@Composable
fun BaseSnackBar(
    visible: Boolean,
    modifier: Modifier = Modifier,
    paddingBottom: Dp = 12.dp,
    backgroundColor: Color = KimiComposeTheme.colors.maskBgToastAndroid,
    onClick: (() -> Unit)? = null,
    content: @Composable RowScope.() -> Unit,
) {
    // slideInVertically { it } starts the content offset by its own full height, so it rises from
    // just below its final spot; the exit only fades and does not slide.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier
            .widthIn(min = 0.dp, max = WidgetWidthSize.BIG)
            .fillMaxWidth(),
        enter = fadeIn() + slideInVertically { it },
        exit = fadeOut(
            animationSpec = tween(300) // 淡出动画时长
        ),
        label = "snack_bar_anim",
    ) {
        // Padding comes before the click modifier, so the 12 dp side margins and the bottom gap do
        // not take clicks.
        Box(
            modifier = Modifier
                .padding(start = 12.dp, end = 12.dp, bottom = paddingBottom)
                .fillMaxWidth()
                .then(
                    if (onClick != null) {
                        // The box gets a click modifier only when onClick is non-null; otherwise
                        // the plain Modifier adds nothing.
                        Modifier.noRippleClickable(onClick)
                    } else Modifier
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The shadow and the background use the same 12 dp rounded shape, so the shadow
            // follows the corners. heightIn keeps the bar at least 48 dp tall.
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
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Children sit left to right and are centered vertically; the row wraps their
                // width and sits at the box's top start.
                content()
            }
        }
    }
}
