/*
 * Draws one rounded, tappable label for a writing preference type, switching both the fill and the
 * text color on the selected flag between the blue accent and the neutral theme colors.
 */
package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.garnolio.kimi.proto.kimi.config.v1.WritingPreferences
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

/**
 * One chip of the horizontal row of writing types; the selected chip is highlighted. A tap always
 * reports the type, also when it is already selected.
 */
@Composable
internal fun WritingTypeItem(
    type: WritingPreferences.Type,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Background and clip share the 8dp shape, so the fill and the press ripple both keep rounded
    // corners; clickable comes before padding, so the touch area covers the padding as well as the
    // text.
    Box(
        modifier = Modifier
            .background(
                if (selected) KimiComposeTheme.colors.othersKMBlue10 else KimiComposeTheme.colors.bgTertiary,
                RoundedCornerShape(8.dp)
            )
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp)
    ) {
        // The label is type.name shown as it stands.
        KimiText(
            type.name,
            style = KimiComposeTheme.typography.uiB2,
            color = if (selected) KimiComposeTheme.colors.colorsKMBlue else KimiComposeTheme.colors.labelsPrimary,
        )
    }
}
