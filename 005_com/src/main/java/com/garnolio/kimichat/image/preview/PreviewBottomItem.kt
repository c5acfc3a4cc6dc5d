/*
 * Holds one bottom-bar entry as an immutable Compose-stable value: label, optional drawable icon,
 * text-visibility flag, icon padding, and a click callback that receives a boolean.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.runtime.Stable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.DrawableResource

@Stable
data class PreviewBottomItem(
    val text: String,
    val icon: DrawableResource? = null,
    val forceShowText: Boolean = false,
    val onClick: (isRelaxEnabled: Boolean) -> Unit,
    val iconPadding: Dp = 0.dp
)
