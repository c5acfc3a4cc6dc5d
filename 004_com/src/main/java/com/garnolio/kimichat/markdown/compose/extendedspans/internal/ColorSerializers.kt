package com.garnolio.kimichat.markdown.compose.extendedspans.internal

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * Colour as text for a string annotation: the signed ARGB int, or "null" for a null or
 * unspecified colour. [deserializeToColor] reverses it.
 */
fun Color?.serialize(): String =
    if (this == null || this == Color.Unspecified) "null" else toArgb().toString()

/** Colour written by [serialize]; null for "null" or any text that isn't an ARGB int. */
fun String.deserializeToColor(): Color? =
    if (this == "null") null else toIntOrNull()?.let { Color(it) }
