/*
 * Holds the twelve colors a markdown renderer uses for text, code blocks, inline code, links,
 * dividers and table rows, and builds one dark and one light set. Each color lives in Compose
 * snapshot state, so composables that read it are tracked, while outside code can only read.
 */
package com.garnolio.kimichat.theme

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/**
 * Stable promises the Compose compiler that changes to public properties are observable, which the
 * state-backed fields below provide.
 */
@Stable
class KimiMarkdownColors(
    text: Color,
    codeText: Color,
    codeHeaderText: Color,
    inlineCodeText: Color,
    linkText: Color,
    codeHeaderBackground: Color,
    codeBackground: Color,
    inlineCodeBackground: Color,
    dividerColor: Color,
    tableHeaderRowBackgroundColor: Color,
    tableOddRowBackgroundColor: Color,
    tableEvenRowBackgroundColor: Color
) {
    /**
     * The private setter lets only code in this class write; the constructor argument is the
     * starting value.
     */
    var text by mutableStateOf(text)
        private set

    var codeText by mutableStateOf(codeText)
        private set

    var codeHeaderText by mutableStateOf(codeHeaderText)
        private set

    var inlineCodeText by mutableStateOf(inlineCodeText)
        private set

    var linkText by mutableStateOf(linkText)
        private set

    var codeHeaderBackground by mutableStateOf(codeHeaderBackground)
        private set

    var codeBackground by mutableStateOf(codeBackground)
        private set

    var inlineCodeBackground by mutableStateOf(inlineCodeBackground)
        private set

    var dividerColor by mutableStateOf(dividerColor)
        private set

    /**
     * These three fill the table header row and the alternating odd and even rows.
     */
    var tableHeaderRowBackgroundColor by mutableStateOf(tableHeaderRowBackgroundColor)
        private set
    var tableOddRowBackgroundColor by mutableStateOf(tableOddRowBackgroundColor)
        private set
    var tableEvenRowBackgroundColor by mutableStateOf(tableEvenRowBackgroundColor)
        private set
}

/**
 * Arguments bind by position, so the first value fills text, the sixth codeHeaderBackground and
 * the twelfth tableEvenRowBackgroundColor.
 */
val DarkMarkdownColorScheme = KimiMarkdownColors(
    textPrimary, //markdownText
    textInvert,//markdownInlineCodeText
    textPrimary, //markdownList
    textSecondary, //markdownQuoteText
    textBrand, //markdownLinkText
    markdownCodeHeaderBackground, //markdownCodeWordText
    markdownCodeBackground, //markdownCodeText
    surface06,//markdowncodefontText
    surfaceBgGray1,//markdownFormText
    markdownCodeHeaderBackground,//markdowntableHeader
    bubbleSurface,//markdownInlineCodeBackground
    formsGap//markdowntableHeaderFont
)
/**
 * Uses the same slot order as the dark scheme, with the light palette value in each slot.
 */
val LightMarkdownColorScheme = KimiMarkdownColors(
    lightTextPrimary,
    lightTextInvert,
    lightTextPrimary,
    lightTextSecondary,
    lightTextBrand,
    lightMarkdownCodeHeaderBackground,
    lightMarkdownCodeBackground,
    lightSurface06,
    lightSurfaceBgGray1,
    lightMarkdownCodeHeaderBackground,
    lightBubbleSurface,
    lightFormsGap
)
