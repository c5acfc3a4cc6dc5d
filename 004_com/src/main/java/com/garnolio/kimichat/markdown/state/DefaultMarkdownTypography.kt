/*
 * Bundles every text style of the markdown renderer in one immutable value; as a data class, two
 * typographies with equal styles compare equal and copy can replace single styles.
 */
package com.garnolio.kimichat.markdown.state

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

/**
 * The plain [MarkdownTypography]. Table cells use [textStart] (the text style aligned to the
 * start) and header cells [tableTextSemiBold].
 */
@Immutable
data class DefaultMarkdownTypography(
    override val h1: TextStyle,
    override val h2: TextStyle,
    override val h3: TextStyle,
    override val h4: TextStyle,
    override val h5: TextStyle,
    override val h6: TextStyle,
    override val text: TextStyle,
    val textStart: TextStyle,
    val tableTextSemiBold: TextStyle,
    override val code: TextStyle,
    override val codeText: TextStyle,
    override val quote: TextStyle,
    override val paragraph: TextStyle,
    override val ordered: TextStyle,
    override val bullet: TextStyle,
    override val list: TextStyle,
    override val normal: TextStyle,
) : MarkdownTypography {
    /**
     * A getter rather than a stored field, so copy(textStart = ...) also changes the table text.
     */
    override val tableText: TextStyle
        get() = textStart
    /**
     * Likewise follows tableTextSemiBold after any copy.
     */
    override val tableHeaderText: TextStyle
        get() = tableTextSemiBold
}
