package com.garnolio.kimichat.markdown.state

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Colours of the markdown renderer, provided through `LocalMarkdownColors` (built by
 * `markdownColor()` from the theme).
 */
interface MarkdownColors {
    /** Body text. */
    val text: Color
    /** Bar and tint of block quotes. */
    val blockQuoteColor: Color
    /** Numbers and bullets of lists. */
    val listIndicatorColor: Color
    /** Text inside fenced code blocks. */
    val codeText: Color
    /** Text of inline `code` spans. */
    val inlineCodeText: Color
    /** Links. */
    val linkText: Color
    /** Background of fenced code blocks. */
    val codeBackground: Color
    /** Background of inline `code` spans. */
    val inlineCodeBackground: Color
    /** Horizontal rules and table/code borders. */
    val dividerColor: Color
    /**
     * Background of the table's header row.
     */
    val tableHeaderRowBackgroundColor: Color
    /**
     * Backgrounds that alternate between the table's body rows, together with
     * tableEvenRowBackgroundColor.
     */
    val tableOddRowBackgroundColor: Color
    /**
     * The other colour of the alternating body rows.
     */
    val tableEvenRowBackgroundColor: Color
    /** Header bar (language, copy button) of code blocks and tables. */
    val codeHeaderBackground: Color
    /**
     * Text and icon tint of the header bar of code blocks and tables.
     */
    val codeHeaderText: Color
    /**
     * Text of table cells, kept apart from text so tables can be coloured differently from body
     * text.
     */
    val tableTextColor: Color
    /** Background behind rendered formulas. */
    val latexBackgroundColor: Color
    /** Footnote (reference) markers: background and tint. */
    val footNodeBackgroundColor: Color
    /**
     * Tint of the footnote marker, drawn over footNodeBackgroundColor.
     */
    val footNodeTintColor: Color
    /** Background of the paragraph being read aloud. */
    val ttsReadingBackgroundColor: Color
}

/** The plain [MarkdownColors]: every colour as given. */
@Immutable
data class DefaultMarkdownColors(
    override val text: Color,
    override val blockQuoteColor: Color,
    override val listIndicatorColor: Color,
    override val codeText: Color,
    override val inlineCodeText: Color,
    override val linkText: Color,
    override val codeBackground: Color,
    override val inlineCodeBackground: Color,
    override val dividerColor: Color,
    override val tableHeaderRowBackgroundColor: Color,
    override val tableOddRowBackgroundColor: Color,
    override val tableEvenRowBackgroundColor: Color,
    override val codeHeaderBackground: Color,
    override val codeHeaderText: Color,
    override val tableTextColor: Color,
    override val latexBackgroundColor: Color,
    override val footNodeBackgroundColor: Color,
    override val footNodeTintColor: Color,
    override val ttsReadingBackgroundColor: Color,
) : MarkdownColors
