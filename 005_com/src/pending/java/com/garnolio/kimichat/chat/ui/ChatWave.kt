/*
 * Composable that shows a 200 by 32 dp sound wave animation of 25 waves in the given color, above
 * a centered caption in the theme's secondary label color. The caller owns waveList. The
 * onWaveListChange callback here is empty, so changes reported by the animation are not acted on.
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
    waveList: MutableList<Float>,
){
    // Centers both children vertically and horizontally within the bounds set by the caller's
    // modifier.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SoundWaveAnimation(
            modifier = Modifier
                .width(200.dp)
                .height(32.dp),
            waveColor = color,
            waveCount = 25,
            waveList = waveList,
            onWaveListChange = {})
        // Fills the width with 16 dp of top spacing, so the centered text sits below the wave
        // whatever its length.
        KimiText(
            text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsSecondary,
                fontSize = 14.sp,
                lineHeight = 20.sp
            ),
            textAlign = TextAlign.Center
        )
    }
}
