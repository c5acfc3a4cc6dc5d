/*
 * Maps each markdown element kind to a text style from the current theme's typography, with the
 * caller's color applied through copy. Each function reads the composable theme, so it must be
 * called during composition.
 */
package com.garnolio.kimichat.markdown

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.garnolio.kimichat.theme.KimiComposeTheme

object MarkdownTypographyTokensV2 {
    @Composable
    fun Normal(color: Color): TextStyle {
        return KimiComposeTheme.typography.markdownB1Content.copy(color = color)
    }

    @Composable
    fun H1(color: Color): TextStyle {
        return KimiComposeTheme.typography.markdownH1Content.copy(color = color)
    }

    @Composable
    fun H2(color: Color): TextStyle {
        return KimiComposeTheme.typography.markdownH2Content.copy(color = color)
    }

    /**
     * Heading levels three to six all use body text with a semibold weight, so they look the same.
     */
    @Composable
    fun H3_4_5_6(color: Color): TextStyle {
        return KimiComposeTheme.typography.markdownB1Content.copy(
            color = color,
            fontWeight = FontWeight.SemiBold,
        )
    }

    /**
     * The font family comes from the caller rather than the theme.
     */
    @Composable
    fun CodeText(
        fontFamily: FontFamily,
        color: Color,
    ): TextStyle {
        return KimiComposeTheme.typography.markdownB3Content.copy(
            color = color,
            fontFamily = fontFamily,
        )
    }

    /**
     * Sets an upright font style explicitly, whatever the body style holds.
     */
    @Composable
    fun Quote(color: Color): TextStyle {
        return KimiComposeTheme.typography.markdownB1Content.copy(
            color = color,
            fontStyle = FontStyle.Normal,
        )
    }

    @Composable
    fun OrderedListNumber(color: Color): TextStyle {
        return KimiComposeTheme.typography.markdownB1Content.copy(
            color = color,
            textAlign = TextAlign.Center,
        )
    }

    @Composable
    fun TableText(color: Color): TextStyle {
        return KimiComposeTheme.typography.markdownB3Content.copy(color = color)
    }

    /**
     * Takes the emphasized caption style but resets it to normal weight, so only its other metrics
     * carry over.
     */
    @Composable
    fun TableSmallText(color: Color): TextStyle {
        return KimiComposeTheme.typography.uiC1Emphasized.copy(
            color = color,
            fontWeight = FontWeight.Normal,
        )
    }
}
