/*
 * Draws a fixed-size sound wave animation above a caption, stacking both in a column that is
 * centred on both axes within the caller's modifier. The caller supplies the wave colour and
 * heights, while the caption always uses the theme's secondary label colour at 14 sp.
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.SoundWaveAnimation

@Composable
fun ChatWave(modifier: Modifier = Modifier, text: String, color: Color, waveList: List<Float>) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Sized at 200 by 32 dp with a wave count of 25, however many values waveList holds. The
        // click handler is a remembered no-op, so the same lambda is kept across recompositions.
        SoundWaveAnimation(
            modifier = Modifier
                .width(200.dp)
                .height(32.dp),
            color = color,
            waveCount = 25,
            waveList = waveList,
            click = remember { {} }
        )
        // Fills the column's width with centred text, sitting 16 dp below the wave.
        KimiText(
            text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsSecondary,
                fontSize = 14.sp,
                lineHeight = 20.sp
            )
        )
    }
}
