/*
 * Turns a nullable Color into its ARGB integer as text and back; null and Color.Unspecified both
 * write "null", which reads back as null.
 */
package com.garnolio.kimichat.markdown2.compose.extendedspans.internal

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

internal inline fun Color?.serialize(): String =
    if (this == null || this == Color.Unspecified) "null" else this.toArgb().toString()

internal fun deserializeToColor(value: String): Color? =
    if (value == "null") null else Color(value.toInt())
