/*
 * A mutable builder that starts from an existing Thumbnail, or an empty one, and turns its edited
 * fields back into a Thumbnail.
 */
package com.garnolio.kimi.proto.kimi.file.v1

class ThumbnailBuilder(thumbnail: Thumbnail = Thumbnail()) {
    var thumbnailUrl: CharSequence = thumbnail.thumbnailUrl
    var previewUrl: CharSequence = thumbnail.previewUrl
    var mobileThumbnailUrl: CharSequence = thumbnail.mobileThumbnailUrl

    /**
     * Each field is converted with toString, so a mutable CharSequence is copied as it stands at
     * this call.
     */
    fun build(): Thumbnail =
        Thumbnail(
            thumbnailUrl = thumbnailUrl.toString(),
            previewUrl = previewUrl.toString(),
            mobileThumbnailUrl = mobileThumbnailUrl.toString(),
        )
}
