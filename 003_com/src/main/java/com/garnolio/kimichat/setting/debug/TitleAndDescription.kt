/*
 * Renders a centered heading over a full-width centered paragraph, both with fixed sample strings
 * and the theme's primary label color, with 20 dp of space above the heading and below the
 * paragraph.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

@Composable
fun TitleAndDescription() {
    // Full width lets the heading center itself and the paragraph wrap across the whole row.
    Column(modifier = Modifier.fillMaxWidth()) {
        KimiText(
            "这里是标题部分",
            modifier = Modifier
                .padding(top = 20.dp, bottom = 8.dp)
                .align(Alignment.CenterHorizontally),
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KdcTextStyles.uiT2Emphasized
        )
        // Center alignment spans the column only because the fillMaxWidth below widens the text
        // bounds to it.
        KimiText(
            "描述应是简短、完整的句子描述应是简短、完整的句子描述",
            modifier = Modifier
                .padding(bottom = 20.dp)
                .fillMaxWidth(), color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Center,
            style = KdcTextStyles.uiB2
        )
    }
}
