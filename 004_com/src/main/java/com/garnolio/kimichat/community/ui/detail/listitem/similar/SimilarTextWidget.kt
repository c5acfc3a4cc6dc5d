/*
 * Renders a preview card for a similar item: a full-width box with rounded corners, a thin border
 * in the separator color and the background color, holding adaptive text of up to eight lines. The
 * box's height is capped at itemWidth. The card's background color is also passed to the text as
 * its gradient color, so overriding bgColor changes both together.
 */
package com.garnolio.kimichat.community.ui.detail.listitem.similar

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.kimi_chat

import org.jetbrains.compose.resources.stringResource

@Composable
fun SimilarTextWidget(
    modifier: Modifier = Modifier,
    text: String,
    itemWidth: Dp,
    bgColor: Color = KimiComposeTheme.colors.bgPrimary,
    textColor: Color = KimiComposeTheme.colors.labelsSecondary,
) {
    // Clip comes before border and background, so both are drawn inside the 8 dp rounded shape.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(max = itemWidth)
            .clip(RoundedCornerShape(8.dp))
            .border(
                width = 0.5.dp,
                color = KimiComposeTheme.colors.separatorsS1,
                shape = RoundedCornerShape(8.dp)
            )
            .background(bgColor),
        contentAlignment = Alignment.TopStart
    ) {
        // Text beyond eight lines is cut off with Clip rather than ending in an ellipsis.
        AdaptiveTextWidget(
            // Falls back to the default chat title when there is no text
            text = text.ifEmpty { stringResource(Res.string.kimi_chat) },
            modifier = Modifier.padding(16.dp),
            style = KimiComposeTheme.typography.markdownB3Content,
            color = textColor,
            gradientColor = bgColor,
            overflow = TextOverflow.Clip,
            maxLines = 8,
        )
    }
}
