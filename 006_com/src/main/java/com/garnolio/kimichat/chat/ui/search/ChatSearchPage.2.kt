/*
 * Renders one search-history chip as a bordered Compose row: tapping the chip passes its text to
 * onClickSearchHistory. When the model's delete-mode flag is set, a small close icon is added that
 * passes the same text to onDeleteSearchHistory. The displayed string is the only value handed to
 * either callback, so chips with equal text look the same to the caller.
 */
package com.garnolio.kimichat.chat.ui.search

import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiText
import kimi.composeapp.generated.resources.icon_dialog_close
import kimi.composeapp.generated.resources.Res
import org.jetbrains.compose.resources.painterResource

// A search history row with its text and, in delete mode, a delete button.
@Composable
fun ChatSearchHistoryItem(
    model: ChatSearchModel,
    text: String,
    onDeleteSearchHistory: (String) -> Unit,
    onClickSearchHistory: (String) -> Unit,
) {
    // Border and ripple both use a 12.dp corner radius so the tap highlight follows the outline.
    // Padding comes after the clickable modifier, so the whole 36.dp-high chip reacts to taps and
    // the padding only insets the content.
    Row(
        modifier = Modifier
            .border(
                width = 0.6.dp,
                color = KimiComposeTheme.colors.borderNormal,
                shape = RoundedCornerShape(12.dp)
            )
            .height(36.dp)
            .roundRippleClickable(
                cornerRadius = 12.dp,
                interactionSource = remember { MutableInteractionSource() },
                onClick = { onClickSearchHistory(text) },
            )
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        // A single line capped at 144.dp with ellipsis keeps long queries from widening the chip
        // past 144.dp plus the 16.dp of horizontal padding and the icon.
        KimiText(
            text = text,
            modifier = Modifier.widthIn(max = 144.dp),
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                textAlign = TextAlign.Center
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // The row's own click handler stays active in delete mode, so tapping the text still
        // selects the entry rather than deleting it.
        if (model.inDeleteSearchHistoryMode.value) {
            // The icon has its own click handler, separate from the row's, which sends the entry's
            // text to the delete callback.
            Icon(
                painter = painterResource(Res.drawable.icon_dialog_close),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 10.dp)
                    .size(14.dp)
                    .roundRippleClickable(
                        isCircle = true,
                        interactionSource = remember { MutableInteractionSource() },
                        onClick = { onDeleteSearchHistory(text) },
                    ),
                tint = KimiComposeTheme.colors.iconInvert
            )
        }
    }
}
