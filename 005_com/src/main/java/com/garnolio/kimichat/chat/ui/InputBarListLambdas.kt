/*
 * Defines two composable lambdas for image editing in the input bar. editImageTip shows a
 * localized hint as a rounded, padded label on the theme's secondary background. editBadge runs
 * inside a BoxScope, pins a 32dp box holding a 16dp edit icon to the bottom-start corner, and
 * changes its backdrop and tint on isCover. Colors and text styles come from KimiComposeTheme,
 * while the string and icon come from the generated resources.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.edit
import kimi.shared.generated.resources.edit_image_tips
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The clip and the background use the same 10dp radius, and the padding comes after both, so the
 * text sits inside the rounded fill.
 */
internal val editImageTip: @Composable (() -> Unit) = {
    Text(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(
                KimiComposeTheme.colors.bgGpSecondary90,
                shape = RoundedCornerShape(10.dp),
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
        text = stringResource(Res.string.edit_image_tips),
        color = KimiComposeTheme.colors.labelsPrimary,
        style = KimiComposeTheme.typography.markdownB3Content,
    )
}

/**
 * The caller's modifier starts the chain, so anything it sets is applied before the badge's own
 * alignment, size and backdrop.
 */
internal val editBadge: @Composable (BoxScope.(modifier: Modifier, isCover: Boolean) -> Unit) = { modifier, isCover ->
    val black = KimiComposeTheme.colors.alwaysBlack
    Box(
        modifier = modifier
            .align(alignment = Alignment.BottomStart)
            .size(32.dp)
            .let {
                // A cover badge has no backdrop of its own.
                if (isCover) {
                    it
                } else {
                    // The gradient runs from the bottom-left corner, because the infinite offsets
                    // resolve to the box size, toward the top-right. It fades from 20% black to
                    // fully transparent at 70% of that length, under a shape rounded only on the
                    // top-end and bottom-start corners.
                    it.background(
                        Brush.linearGradient(
                            0.0f to black.copy(alpha = 0.2f),
                            0.7f to black.copy(alpha = 0.0f),
                            start = Offset.Infinite.copy(x = 0f),
                            end = Offset.Infinite.copy(y = 0f)
                        ),
                        shape = RoundedCornerShape(topEnd = 12.dp, bottomStart = 12.dp),
                    )
                }
            }
            .padding(5.dp),
        contentAlignment = Alignment.BottomStart,
    ) {
        Icon(
            modifier = Modifier
                .size(16.dp),
            painter = painterResource(Res.drawable.edit),
            contentDescription = if (isCover) "edit" else "",
            tint = if (!isCover) {
                // Without a cover, the icon is half-opaque black over the dark gradient; with a
                // cover, it uses the theme's secondary white.
                black.copy(alpha = 0.5f)
            } else {
                KimiComposeTheme.colors.alwaysWhiteSecondary
            },
        )
    }
}
