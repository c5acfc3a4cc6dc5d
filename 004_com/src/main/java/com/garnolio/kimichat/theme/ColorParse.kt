package com.garnolio.kimichat.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.toArgb

/**
 * Parses a server colour string: "#RRGGBB", "#AARRGGBB" or the same without '#', or the short
 * "#RGB" form. Anything that isn't a colour gives [Color.Unspecified], so callers can fall back with
 * `takeOrElse`.
 */
fun String.parse(): Color {
    // Only one of the prefixes is expected, but all three removals run, so "#0x" is stripped as
    // well.
    var hex = trim().removePrefix("#").removePrefix("0x").removePrefix("0X")
    // Short forms double each digit, so "F0A" becomes "FF00AA" and "8F0A" becomes "88FF00AA".
    if (hex.length == 3 || hex.length == 4) {
        hex = hex.map { "$it$it" }.joinToString("")
    }
    val value = hex.toLongOrNull(16) ?: return Color.Unspecified
    return when (hex.length) {
        // Six digits carry no alpha, so full opacity is ORed in: "336699" gives 0xFF336699.
        6 -> Color(0xFF000000L or value)
        8 -> Color(value)
        else -> Color.Unspecified
    }
}

/**
 * The colour [fraction] of the way from [start] to [end] (both colour strings as read by [parse]),
 * returned as "#AARRGGBB". A fraction of 0 gives [start], 1 gives [end]; values outside are
 * clamped. If either colour can't be parsed, the other one (or [start]) is returned unchanged.
 */
fun getMiddleColor(start: String, end: String, fraction: Float): String {
    val from = start.parse()
    val to = end.parse()
    if (from == Color.Unspecified) return end
    if (to == Color.Unspecified) return start
    val mixed = lerp(from, to, fraction.coerceIn(0f, 1f))
    // toArgb is a signed Int, and an opaque colour is negative. The mask keeps the hex free of a
    // minus sign, and padStart keeps the alpha digits, so transparent black is "#00000000".
    return "#" + (mixed.toArgb().toLong() and 0xFFFFFFFFL).toString(16).padStart(8, '0').uppercase()
}
