/*
 * Stable bottom-bar entry pairing a label and icon with a click handler; icon padding defaults to
 * zero.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.runtime.Stable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.DrawableResource

@Stable
data class PreviewBottomItem(
    val text: String,
    val icon: DrawableResource,
    val onClick: () -> Unit,
    val iconPadding: Dp = 0.dp
)
