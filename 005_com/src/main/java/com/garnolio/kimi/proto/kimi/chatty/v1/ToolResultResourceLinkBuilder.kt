/*
 * Makes an editable copy of a ToolResultResourceLink. The constructor seeds each var from origin,
 * and build() returns a new value with each text field turned into a String.
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

public class ToolResultResourceLinkBuilder(
    origin: ToolResultResourceLink = ToolResultResourceLink(),
) {
    public var url: CharSequence = origin.url

    public var title: CharSequence = origin.title

    public var downloadUrl: CharSequence = origin.downloadUrl

    /**
     * Kept as the raw string and passed through unchanged.
     */
    @Suppress("PropertyName")
    public var _sizeBytes: String = origin._sizeBytes

    /**
     * _sizeBytes is passed through unchecked, so a non-numeric string reads as 0 from sizeBytes on
     * the built value.
     */
    public fun build(): ToolResultResourceLink = ToolResultResourceLink(
        url = url.toString(),
        title = title.toString(),
        downloadUrl = downloadUrl.toString(),
        _sizeBytes = _sizeBytes,
    )
}
