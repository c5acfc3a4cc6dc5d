/*
 * Draws a vertically and horizontally centered column with a sound-wave bar animation in the given
 * color above a centered caption. Amplitudes go straight to the animation, so the caller drives
 * the wave's motion, while the caption's color and size come from the theme and fixed values.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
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
fun ChatWave(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    amplitudes: List<Float>,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The wave keeps a fixed 200 by 32 dp size with 25 bars, whatever width the column gets.
        // The empty trailing lambda fills SoundWaveAnimation's last function parameter with no
        // content.
        SoundWaveAnimation(
            modifier = Modifier
                .width(200.dp)
                .height(32.dp),
            color = color, // 使用传入的颜色参数
            barCount = 25,
            amplitudes = amplitudes,
        ) {
        }
        // The color is read from KimiComposeTheme on every recomposition, so the caption follows
        // theme changes.
        val style = TextStyle(
            color = KimiComposeTheme.colors.labelsSecondary,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )
        // fillMaxWidth together with TextAlign.Center centers wrapped caption lines across the
        // full width. The 16 dp top padding sets the gap below the wave.
        KimiText(
            text = text, // 使用传入的文本参数
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            textAlign = TextAlign.Center,
            style = style,
        )
    }

}
