/*
 * Describes one menu entry as immutable data: its label, optional icon, subtitle and description
 * with their colors, selected and disabled flags, a switch mode with a change callback, a divider
 * flag and a click callback.
 */
package com.garnolio.kimichat.ui.menu

import androidx.compose.ui.graphics.Color
import org.jetbrains.compose.resources.DrawableResource

/**
 * Only text is required. Every other field has a default, so callers set just what differs.
 * Equality compares the lambda fields by reference.
 */
data class KimiMenuItem(
    val icon: DrawableResource? = null,
    val text: String,
    val iconTintColor: Color? = null,
    val textColor: Color? = null,
    val selected: Boolean = false,
    val disable: Boolean = false,
    val switchMode: SwitchMode = SwitchMode.None,
    val onSwitchChange: (Boolean) -> Unit = {},
    val subTitle: String = "",
    val subTitleTextColor: Color? = null,
    val description: String = "",
    val descriptionTextColor: Color? = null,
    val descriptionBackground: Color? = null,
    val withDivider: Boolean = false,
    val selectedColor: Color? = null,
    val onClick: () -> Unit = {},
)
