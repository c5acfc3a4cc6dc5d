/*
 * Shows a fixed suffix after the entered text without storing it, and maps cursor offsets so they
 * stay inside the real text.
 */
package com.garnolio.kimichat.ui

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class SuffixVisualTransformation(private val suffix: String) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val transformedText = text.text + suffix
        val offsetMapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int = offset
            // An offset inside the suffix maps to the end of the text, so for "12" plus " kg",
            // offset 4 maps to 2.
            override fun transformedToOriginal(offset: Int): Int = offset.coerceAtMost(text.length)
        }
        return TransformedText(AnnotatedString(transformedText), offsetMapping)
    }
}
