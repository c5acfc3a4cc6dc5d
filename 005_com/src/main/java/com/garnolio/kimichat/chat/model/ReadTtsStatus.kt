package com.garnolio.kimichat.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class ReadTtsStatus(
    val originText: String = "",
    var parsingTextViewIndex: Int = 0,
    var parsingTextViewTextIndex: Int = 0,
) {
    /**
     * Origin text "Hi" becomes "\n\nHi\n\n", four characters longer, so reading offsets differ
     * from origin offsets.
     */
    var readingText: String = ""

    init {
        // Always rebuilt from the origin text, also after deserialization
        readingText = "\n\n${originText}\n\n"
    }
}
