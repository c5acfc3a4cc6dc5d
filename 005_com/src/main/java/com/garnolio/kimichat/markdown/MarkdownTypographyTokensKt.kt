/*
 * Defines the base text style for markdown: black, 16sp, regular weight, in the app's default
 * font, with slightly tightened letter spacing.
 */
@file:JvmName("MarkdownTypographyTokensKt")

package com.garnolio.kimichat.markdown

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.kimiDefaultFontFamily

/**
 * With a 26sp line height on 16sp text, Center places the extra 10sp evenly above and below.
 * Trim.None keeps that space on the first and last lines too.
 */
val DefaultTextStyle = TextStyle.Default.copy(
    color = Color.Black,
    fontSize = 16.sp,
    fontWeight = FontWeight.Normal,
    fontStyle = FontStyle.Normal,
    fontFamily = kimiDefaultFontFamily(),
    letterSpacing = (-0.2).sp,
    lineHeight = 26.sp,
    lineHeightStyle = LineHeightStyle(
        alignment = LineHeightStyle.Alignment.Center,
        trim = LineHeightStyle.Trim.None
    )
)
