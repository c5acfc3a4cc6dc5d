/*
 * Sets the base text style for markdown rendering: black, 16sp, normal weight and style, in the
 * app's default font family.
 */
package com.garnolio.kimichat.markdown2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.kimiDefaultFontFamily

/**
 * A 27sp line height with centred alignment and no trim spreads the extra leading evenly above and
 * below every line, including the first and last. Letter spacing is tightened slightly.
 */
val DefaultTextStyle = TextStyle.Default.copy(
  color = Color.Black,
  fontSize = 16.sp,
  fontWeight = FontWeight.Normal,
  fontStyle = FontStyle.Normal,
  fontFamily = kimiDefaultFontFamily(),
  letterSpacing = (-0.2f).sp,
  lineHeight = 27.sp,
  lineHeightStyle = LineHeightStyle(
    alignment = LineHeightStyle.Alignment.Center,
    trim = LineHeightStyle.Trim.None
  ),
)
