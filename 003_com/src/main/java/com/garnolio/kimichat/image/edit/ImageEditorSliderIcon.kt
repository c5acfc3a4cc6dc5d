/*
 * Draws the image editor's slider icon as a 16 dp circle filled with the theme's light primary
 * background.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.CircleShape
import com.garnolio.kimichat.theme.KdcColors

internal object ImageEditorSliderIcon {
    @Composable
    operator fun invoke(state: SliderState) {
        // Size and colour are constants, so the icon looks the same at every slider position.
        Box(
            Modifier
                .size(16.dp)
                .background(KdcColors.bgPrimary.light, CircleShape)
        )
    }
}
