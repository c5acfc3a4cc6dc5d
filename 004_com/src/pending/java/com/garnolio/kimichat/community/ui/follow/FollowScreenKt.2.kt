/*
 * Renders a fixed-height placeholder block that centres a caller-supplied hint string both
 * vertically and horizontally.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

// The EmptyList composable, which shows a centred hint text
// in a column that fills the width.
@Composable
fun EmptyList(modifier: Modifier,hint: String) {

    // The caller's modifier comes first in the chain, with full width and a 262.dp height added
    // after it; Arrangement.Center centres the text within that height.
    Column(modifier = modifier
        .fillMaxWidth()
        .height(262.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {

        // The theme's uiB1 style is recoloured to labelsTertiary through copy, which returns a new
        // TextStyle and leaves the shared theme style unchanged.
        KimiText(
            text = hint,
            textStyle = KimiComposeTheme.typography.uiB1
                .copy(color = KimiComposeTheme.colors.labelsTertiary),
        )
    }
}
