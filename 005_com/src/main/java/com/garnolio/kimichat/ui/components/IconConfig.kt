/*
 * Holds an icon's end padding, width and height as Dp values, each defaulting to zero.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Tells Compose that instances never change once built.
 */
@Immutable
data class IconConfig(
    val iconPaddingEnd: Dp = 0.dp,
    val iconWidth: Dp = 0.dp,
    val iconHeight: Dp = 0.dp
)
