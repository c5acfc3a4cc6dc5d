/*
 * Declares the Compose text styles a markdown renderer reads for each element kind: body text,
 * table cells and headers, code, six heading levels, quotes and lists.
 */
package com.garnolio.kimichat.markdown.state

import androidx.compose.ui.text.TextStyle

interface MarkdownTypography {
    val text: TextStyle
    val tableText: TextStyle
    val tableHeaderText: TextStyle
    val code: TextStyle
    val codeText: TextStyle
    val h1: TextStyle
    val h2: TextStyle
    val h3: TextStyle
    val h4: TextStyle
    val h5: TextStyle
    val h6: TextStyle
    val quote: TextStyle
    val paragraph: TextStyle
    val ordered: TextStyle
    val bullet: TextStyle
    val list: TextStyle
    val normal: TextStyle
}
