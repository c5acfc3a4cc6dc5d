package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

// A tappable pill that shows a text label in a tinted, rounded box.
@Composable
internal fun SelectModeButton(
    selected: Boolean,
    text: String,
    onClick: () -> Unit,
) {
    // Clip comes before clickable so the press ripple stays inside the rounded corners, and
    // padding comes after it so the padded area is also tappable. The size is at least 80×32dp and
    // grows with longer text.
    Box(
        modifier = Modifier
            .sizeIn(minWidth = 80.dp, minHeight = 32.dp)
            .background(
                color = if (!selected) KimiComposeTheme.colors.bgTertiary else KimiComposeTheme.colors.othersKMBlue10,
                shape = RoundedCornerShape(8.dp)
            )
            .clip(RoundedCornerShape(8.dp))
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Selected pairs blue text with a light-blue fill; unselected uses primary text on the
        // tertiary background.
        KimiText(
            text = text,
            style = KimiComposeTheme.typography.uiB2,
            color = if (selected) KimiComposeTheme.colors.colorsKMBlue else KimiComposeTheme.colors.labelsPrimary,
        )
    }
}
