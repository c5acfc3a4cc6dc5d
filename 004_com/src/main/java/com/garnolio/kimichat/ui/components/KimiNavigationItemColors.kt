package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Colours of one navigation bar item, built by [colors] in NavigationBar.kt: icon and label colours
 * for the selected, unselected and disabled states, plus the active indicator. A null
 * [disableLabelColor] means a disabled label uses [disabledTextColor].
 */
@Immutable
data class KimiNavigationItemColors(
    val selectedIconColor: Color,
    val selectedTextColor: Color,
    val indicatorColor: Color,
    val unselectedIconColor: Color,
    val unselectedTextColor: Color,
    val disabledIconColor: Color,
    val disabledTextColor: Color,
    val disableLabelColor: Color?,
)
