/*
 * Draws one search target as a small rounded chip in the theme's fill colour, sized by its text,
 * and passes that text to the caller when tapped.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiText

// One clickable search target chip; clicking it reports the target text.
@Composable
private fun SearchTargetItem(
    target: String,
    onSearchTargetClick: (String) -> Unit
) {
    // Padding comes after the background and click modifiers, so the fill and the ripple cover the
    // padded area and the whole chip is tappable; the ripple's 4dp radius matches the background
    // shape.
    Box(
        modifier = Modifier
            .background(KimiComposeTheme.colors.fillsF2, RoundedCornerShape(4.dp))
            .roundRippleClickable(cornerRadius = 4.dp) {
                // No state is kept here; the caller decides what a click does.
                onSearchTargetClick(target)
            }
            .padding(horizontal = 8.dp, vertical = 4.dp)
    ) {
        // Long targets are cut to one line with an ellipsis, so the chip stays one 18sp line tall
        // plus 8dp of vertical padding.
        KimiText(
            text = target,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsSecondary,
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                lineHeight = 18.sp
            )
        )
    }
}
