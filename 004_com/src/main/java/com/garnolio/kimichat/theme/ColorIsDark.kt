package com.garnolio.kimichat.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/**
 * True for a dark colour (relative luminance below one half), so text drawn over it should be
 * light. Unspecified counts as not dark.
 */
fun Color.isDark(): Boolean = this != Color.Unspecified && luminance() < 0.5f
