/*
 * Copies a URL's fields into mutable properties; build makes a new URL, turning each CharSequence
 * field into a String.
 */
package com.garnolio.kimi.proto.kimi.file.v1

class URLBuilder(
    url: URL = URL(),
) {
    var title: CharSequence = url.title

    var date: CharSequence = url.date

    var textUrl: CharSequence = url.textUrl

    /**
     * Kept as a String, so build passes it through unconverted.
     */
    var _wordCount: String = url._wordCount

    var icon: CharSequence = url.icon

    fun build(): URL =
        URL(
            title = title.toString(),
            date = date.toString(),
            textUrl = textUrl.toString(),
            _wordCount = _wordCount,
            icon = icon.toString(),
        )
}
