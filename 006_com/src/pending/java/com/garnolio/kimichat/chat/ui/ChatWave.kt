/*
 * Shows a fixed-size sound wave driven by caller-supplied amplitudes, with a centered caption
 * beneath it, stacked in a column.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.SoundWaveAnimation

/**
 * The caller's modifier reaches only the outer column; both children build their own modifiers, so
 * outside sizing never changes the wave's 200 by 32 dp box.
 */
@Composable
fun ChatWave(
    modifier: Modifier = Modifier,
    text: String,
    amplitudes: List<Float>
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The wave is always given isPaused false and 25 bars here, so only the amplitudes list
        // varies between calls.
        SoundWaveAnimation(
            modifier = Modifier
                .width(200.dp)
                .height(32.dp),
            isPaused = false,
            barCount = 25,
            amplitudes = amplitudes,
            // No-op click handler, remembered across recompositions
            onClick = remember { {} }
        )
        // Full width plus centered alignment keeps wrapped caption lines centered under the wave,
        // and the 8 dp top padding separates the two.
        KimiText(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight(600),
                lineHeight = 18.sp
            ),
            textAlign = TextAlign.Center
        )
    }
}
