package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.MiSansFontFamily
import com.garnolio.kimichat.theme.copyToDpSize
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.dpAsSp

@Composable
fun AgentReplayTitle(
    text: String
) {
    // Titles stay on one line and end in an ellipsis when too long, so the bar height never grows
    // with the text.
    KimiText(
        text,
        color = KimiComposeTheme.colors.labelsPrimary,
        style = KimiComposeTheme.typography.uiT1.copyToDpSize(),
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}


@Composable
fun ShowKimiPlusTitle() {
    // The row fills the width but pins the title to the start edge.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Font size is given in dp and converted to sp, with the MiSans family
        val style = KimiComposeTheme.typography.uiT2Emphasized.let {
            // Only size and family are replaced, so the rest of uiT2Emphasized is kept.
            it.copy(
                fontSize = it.fontSize.dpAsSp(),
                fontFamily = MiSansFontFamily()
            )
        }
        KimiText(
            text = "Kimi",
            modifier = Modifier,
            color = KimiComposeTheme.colors.labelsPrimary,
            style = style,
            fontWeight = FontWeight.Medium
        )
    }
}
