package com.garnolio.kimichat.markdown.state

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import org.intellij.markdown.IElementType

/**
 * Makes the marker shown before a list item: [type] is the marker's token type
 * (`LIST_BULLET` / `LIST_NUMBER`), [bullet] its text in the markdown (e.g. "-" or "3."), null when
 * the item has none, and [index] the item's position in its list, from 0.
 */
fun interface BulletHandler {
    fun transform(type: IElementType, bullet: String?, index: Int): AnnotatedString

    companion object {
        /**
         * Both handlers share this style, so bullets and numbers get the same weight. The explicit
         * Normal keeps markers upright inside italic text.
         */
        private val markerStyle = SpanStyle(fontWeight = FontWeight.W600, fontStyle = FontStyle.Normal)

        /** Every unordered item gets "• ". */
        val bulletHandler: BulletHandler = BulletHandler { _, _, _ ->
            buildAnnotatedString {
                // The trailing space separates the bullet from the item text. Type, bullet text
                // and index are all ignored.
                withStyle(markerStyle) { append("• ") }
            }
        }

        /**
         * Ordered items keep the number written in the markdown ("3." stays "3."); an item without
         * one is numbered from its position ("1.", "2.", ...).
         */
        val orderedList: BulletHandler = BulletHandler { _, bullet, index ->
            val number = bullet?.trim()?.takeIf { it.isNotEmpty() } ?: "${index + 1}."
            // Example: bullet " 3. " gives "3.", and a null or blank bullet at index 2 also gives
            // "3.". No space is appended after the number.
            buildAnnotatedString {
                withStyle(markerStyle) { append(number) }
            }
        }
    }
}
