/*
 * Mutable builder seeded from an existing HashtagIcon; text fields accept any CharSequence, and
 * build() converts them to String without touching the source icon.
 */
package com.garnolio.kimi.proto.moment.v1

public class HashtagIconBuilder(
    icon: HashtagIcon = HashtagIcon(),
) {
    public var fileId: CharSequence = icon.fileId

    public var url: CharSequence = icon.url

    public var width: Int = icon.width

    public var height: Int = icon.height

    public fun build(): HashtagIcon = HashtagIcon(
        fileId = fileId.toString(),
        url = url.toString(),
        width = width,
        height = height,
    )
}
