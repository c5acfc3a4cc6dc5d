/*
 * Immutable styling settings for a sweep animation, each with a default, so copy() can override
 * single fields.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class AnimateSweepState(
    val cornerRadius: Dp = 16.dp,
    val borderWidth: Dp = 1.dp,
    val highlightColor: Color = Color.White,
    val dashLength: Dp = 120.dp,
    val animationDuration: Int = 2000,
)
