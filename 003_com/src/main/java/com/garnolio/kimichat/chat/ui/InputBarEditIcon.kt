/*
 * Draws a small edit icon pinned to the bottom-start corner of a surrounding Box, styled by
 * whether the item is already sent. Unsent items get a dark corner gradient and a dimmed black
 * icon; sent items get no backdrop and a light icon with an accessibility label.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.edit
import org.jetbrains.compose.resources.painterResource

@Composable
fun InputBarEditIcon(scope: BoxScope, modifier: Modifier, isSent: Boolean) {
    // Read once so the gradient and the unsent tint share the same base color.
    val alwaysBlack = KimiComposeTheme.colors.alwaysBlack
    with(scope) {
        // align needs the BoxScope passed in by the caller. The gradient runs from (0, ∞) to (∞,
        // 0), so from bottom-left to top-right, fading from 20% black to clear by 70%. The 32 dp
        // box minus 5 dp padding leaves 22 dp, and the 16 dp icon sits at its bottom-start.
        Box(
            modifier = modifier
                .align(Alignment.BottomStart)
                .size(32.dp)
                .let {
                    // Fading shadow behind the icon when not sent
                    if (isSent) it else it.background(
                        Brush.linearGradient(
                            0f to alwaysBlack.copy(alpha = 0.2f),
                            0.7f to alwaysBlack.copy(alpha = 0f),
                            start = Offset.Infinite.copy(x = 0f),
                            end = Offset.Infinite.copy(y = 0f)
                        ),
                        RoundedCornerShape(topEnd = 12.dp, bottomStart = 12.dp)
                    )
                }
                .padding(5.dp),
            contentAlignment = Alignment.BottomStart
        ) {
            Icon(
                painterResource(Res.drawable.edit),
                contentDescription = if(isSent) "edit" else "",
                modifier = Modifier.size(16.dp),
                tint = if (isSent) KimiComposeTheme.colors.alwaysWhiteSecondary else alwaysBlack.copy(alpha = 0.5f)
            )
        }
    }
}
