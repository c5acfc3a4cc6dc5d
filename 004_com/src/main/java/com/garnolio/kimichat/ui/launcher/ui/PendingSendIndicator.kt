/*
 * Shows a row with a secondary-coloured text label and, only when a cancel callback is given, a
 * small rounded tappable chip after it. The caller's modifier comes before the row's own padding,
 * so outside sizing wraps the padded content.
 */
package com.garnolio.kimichat.ui.launcher.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClickable
import com.garnolio.kimichat.ui.components.KimiText

@Composable
fun PendingSendIndicator(
    text: String,
    onCancel: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.padding(horizontal = 6.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KimiText(
            text = text,
            color = KimiComposeTheme.colors.labelsSecondary,
            style = KimiComposeTheme.typography.uiC1,
        )
        // A null onCancel drops both the spacer and the chip, leaving only the text. A non-null
        // one is called when the chip is tapped.
        if (onCancel != null) {
            Spacer(Modifier.width(6.dp))
            // The chip is 18dp tall and as wide as its fixed label plus 4dp padding on each side.
            // The background is applied before the click modifier, so the tappable area matches
            // the filled shape.
            Box(
                modifier = Modifier
                    .background(KimiComposeTheme.colors.fillsF2, RoundedCornerShape(3.dp))
                    .height(18.dp)
                    .kimiClickable(onClick = onCancel),
                contentAlignment = Alignment.Center
            ) {
                KimiText(
                    text = "取消",
                    modifier = Modifier.padding(horizontal = 4.dp),
                    style = KimiComposeTheme.typography.uiC1,
                    color = KimiComposeTheme.colors.colorsKMBlue,
                )
            }
        }
    }
}
