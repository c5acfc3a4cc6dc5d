/*
 * Holds one Markdown highlight color, with separate shades for dark and light themes taken from
 * KdcColors.
 */
package com.garnolio.kimichat.theme

object MarkdownColors {
    // 朗读的高亮颜色
    val ttsReadingBackgroundColor = Colors(
        dark =  KdcColors.othersTextSelected.dark,
        light = KdcColors.othersKMBlue10.light)
}
