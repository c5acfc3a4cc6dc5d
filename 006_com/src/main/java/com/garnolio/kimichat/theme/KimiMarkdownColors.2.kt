package com.garnolio.kimichat.theme

/**
 * Arguments are positional, so their order must match the KimiMarkdownColors constructor. The
 * trailing comments name each slot.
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
 * Same slot order as the dark scheme, with each entry replaced by its light counterpart.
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
