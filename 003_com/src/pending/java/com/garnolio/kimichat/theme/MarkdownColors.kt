/*
 * Groups three Colors values for markdown code headers, code block backgrounds and the tts reading
 * background, each built from two colors and null.
 */
package com.garnolio.kimichat.theme

import androidx.compose.ui.graphics.Color

object MarkdownColors {

    val markdownCodeHeaderBackground: Colors = Colors(
        surface06,
        Color(0xFFD8DCEA),
        null,
    )

    val markdownCodeBackground: Colors = Colors(
        surface02,
        Color(0xFFEEF0F6),
        null
    )

    val ttsReadingBackgroundColor = Colors(
        KdcColors.othersTextSelected.dark,
        KdcColors.othersKMBlue10.light,
        null,
    )
}
