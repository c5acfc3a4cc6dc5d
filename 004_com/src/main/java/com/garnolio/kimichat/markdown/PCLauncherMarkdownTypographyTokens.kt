package com.garnolio.kimichat.markdown

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * Markdown text styles of the PC launcher window. The launcher shows answers in a narrow panel, so
 * body text uses the 14sp markdown token (one step below the chat's 16sp) and the headings shrink
 * with it; each call takes the caller's colour.
 */
object PCLauncherMarkdownTypographyTokens {
    /**
     * Body text and code text both start from the B3 markdown token, so they keep the same size.
     */
    @Composable
    fun normal(color: Color): TextStyle =
        KimiComposeTheme.typography.markdownB3Content.copy(color = color)

    /**
     * Every heading level forces SemiBold over its token's weight, so only the token's size tells
     * the levels apart.
     */
    @Composable
    fun h1(color: Color): TextStyle =
        KimiComposeTheme.typography.markdownH2Content.copy(color = color, fontWeight = FontWeight.SemiBold)

    @Composable
    fun h2(color: Color): TextStyle =
        KimiComposeTheme.typography.markdownB1ContentEmphasized.copy(color = color, fontWeight = FontWeight.SemiBold)

    @Composable
    fun h3(color: Color): TextStyle =
        KimiComposeTheme.typography.markdownB2ContentEmphasized.copy(color = color, fontWeight = FontWeight.SemiBold)

    /** Levels four to six differ from body text only by weight. */
    @Composable
    fun h4(color: Color): TextStyle =
        KimiComposeTheme.typography.markdownB3ContentEmphasized.copy(color = color, fontWeight = FontWeight.SemiBold)

    /**
     * Levels five and six return h4 itself, so a change to h4 changes all three.
     */
    @Composable
    fun h5(color: Color): TextStyle = h4(color)

    @Composable
    fun h6(color: Color): TextStyle = h4(color)

    /**
     * Only font family and colour change; size and line height stay those of body text.
     */
    @Composable
    fun codeText(fontFamily: FontFamily, color: Color): TextStyle =
        KimiComposeTheme.typography.markdownB3Content.copy(color = color, fontFamily = fontFamily)

    /** Quotes never render italic. */
    @Composable
    fun quote(color: Color): TextStyle =
        KimiComposeTheme.typography.markdownB3Content.copy(color = color, fontStyle = FontStyle.Normal)
}
