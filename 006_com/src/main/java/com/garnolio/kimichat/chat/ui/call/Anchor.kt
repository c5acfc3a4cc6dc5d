/*
 * Pairs a color with an offset position, both fixed at construction.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

internal class Anchor(val color: Color, val position: Offset)
