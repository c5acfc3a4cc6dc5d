/*
 * Holds the data for one menu entry: icon, text, colours, selected and switch state, subtitle,
 * divider flag and callbacks. Every field except text has a default, so a plain text item needs
 * only text.
 */
package com.garnolio.kimichat.ui.menu

import androidx.compose.ui.graphics.Color
import org.jetbrains.compose.resources.DrawableResource

data class KimiMenuItem(
    val icon: DrawableResource? = null,
    val text: String,
    val iconTintColor: Color? = null,
    val textColor: Color? = null,

    val selected: Boolean = false,
    val switchMode: SwitchMode = SwitchMode.None,
    val onSwitchChange: (Boolean) -> Unit = {},
    val subTitle: String = "",
    val subTitleTextColor: Color? = null,
    val withDivider: Boolean = false,
    val selectedColor: Color? = null,

    val onClick: () -> Unit = {},
)
