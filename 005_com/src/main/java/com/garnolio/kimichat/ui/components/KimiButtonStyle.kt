/*
 * Bundles a button's label, optional icon, typography, corner shape and interaction flags into one
 * immutable value that callers can vary with copy().
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.jetbrains.compose.resources.DrawableResource

/**
 * With every default in place, KimiButtonStyle() gives a 16sp semibold label, 12dp rounded
 * corners, no icon, and is both clickable and enabled.
 */
@Immutable
data class KimiButtonStyle(
    val icon: DrawableResource? = null,
    val text: String = "按钮",
    val textSize: TextUnit = 16.sp,
    val fontWeight: FontWeight = FontWeight.SemiBold,
    val shape: RoundedCornerShape = RoundedCornerShape(12.dp),
    val clickable: Boolean = true,
    val buttonEnable: Boolean = true,
)
