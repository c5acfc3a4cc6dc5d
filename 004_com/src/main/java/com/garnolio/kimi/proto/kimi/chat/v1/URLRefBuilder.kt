/*
 * Mutable builder that copies every field of a URLRef so callers can change any of them before
 * build() makes a new URLRef.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

public class URLRefBuilder(
    base: URLRef = URLRef(),
) {
    public var id: CharSequence = base.id

    public var url: CharSequence = base.url

    public var status: URLRef.Status = base.status

    public var wordCount: Int = base.wordCount

    public var title: CharSequence = base.title

    public var iconUrl: CharSequence = base.iconUrl

    /**
     * Text fields are copied with toString here, so a StringBuilder passed in and changed later
     * does not alter the built URLRef.
     */
    public fun build(): URLRef = URLRef(
        id = id.toString(),
        url = url.toString(),
        status = status,
        wordCount = wordCount,
        title = title.toString(),
        iconUrl = iconUrl.toString(),
    )
}
