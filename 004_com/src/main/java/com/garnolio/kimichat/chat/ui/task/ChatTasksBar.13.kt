package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable

// Rounded, clickable template card; a blue border marks the selected card.
@Composable
internal fun TemplateCard(
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    Row(
        modifier =
            modifier
                .background(KimiComposeTheme.colors.bgTertiary, RoundedCornerShape(12.dp))
                .then(
                    if (selected) {
                        // The border uses the same 12dp shape as the background so the outline
                        // follows the rounded corners. It draws inside the card's bounds, so
                        // selecting a card does not shift the layout.
                        Modifier.border(1.dp, KimiComposeTheme.colors.colorsKMBlue, RoundedCornerShape(12.dp))
                    } else {
                        // An empty Modifier leaves the chain unchanged for unselected cards.
                        Modifier
                    },
                )
                .roundRippleClickable(cornerRadius = 12.dp, onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        content()
    }
}
