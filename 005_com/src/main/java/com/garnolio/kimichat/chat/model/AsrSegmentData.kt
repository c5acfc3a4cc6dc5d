/*
 * A serializable segment carrying an index and mutable text, plus an end-of-sentence flag set
 * after construction.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class AsrSegmentData(
    val index: Int = 0,
    var text: String = "",
) {
    /**
     * Declared in the body, not the constructor, so data-class equals, hashCode, copy and toString
     * ignore it.
     */
    var sentenceEnded: Boolean = false
}
