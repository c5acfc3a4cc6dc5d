package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

// Draws a centred hint label inside a box.
@Composable
fun InvisibleItem(modifier: Modifier, hintText: String) {
    // The caller's modifier sizes the box; the label is centred within whatever space it gives.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Full width lets TextAlign.Center centre each wrapped line; the 12dp padding sits inside
        // that width.
        KimiText(
            text = hintText,
            style = KimiComposeTheme.typography.uiT2,
            color = KimiComposeTheme.colors.labelsQuaternary,
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            textAlign = TextAlign.Center,
        )
    }
}
