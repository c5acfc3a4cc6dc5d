/*
 * Holds a single composable lambda that draws one worker from the ultra-mode config as a rounded,
 * filled row. Because background is applied before the two chained paddings, the fill also covers
 * the 10dp vertical and 12dp start / 16dp end insets. Inside the row, an avatar loaded from the
 * worker's URL sits beside a column holding the name and the role.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.composeunstyled.Text
import com.garnolio.kimi.proto.kimi.config.v1.OKCConfig
import com.garnolio.kimichat.common.utils.toTitleCase
import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * The lambda is one shared instance held by the object, so every call site reuses the same value.
 */
internal object OkcDetailToolMultiTaskContentLambdas {
    // Worker card: avatar, then name and title-cased role
    val workerCard: @Composable (OKCConfig.UltraModeConfig.WorkerConfig) -> Unit = { workerConfig ->
        Row(
            modifier = Modifier
                .background(
                    color = KimiComposeTheme.colors.fillsF1,
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(vertical = 10.dp)
                .padding(start = 12.dp, end = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a null contentDescription, accessibility services skip the avatar. Clip comes
            // before border, so the image is cut to a circle and the 0.5dp outline is drawn on
            // that same circle.
            AsyncImage(
                model = workerConfig.avatarUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, CircleShape)
            )

            Spacer(
                modifier = Modifier.width(8.dp)
            )
            // spacedBy puts the 2dp gap only between the two texts, not above or below them.
            Column(
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                Text(
                    text = workerConfig.name,
                    style = KimiComposeTheme.typography.uiB2Emphasized,
                    color = KimiComposeTheme.colors.labelsPrimary
                )
                // Unlike the name above, which is shown exactly as stored, the role passes through
                // toTitleCase before display.
                Text(
                    text = workerConfig.role.toTitleCase(),
                    style = KimiComposeTheme.typography.uiB2,
                    color = KimiComposeTheme.colors.labelsTertiary
                )
            }
        }
    }
}
