/*
 * Copies the fields of an existing ResourceLink (or of ResourceLink()) into mutable properties,
 * lets callers edit them, then builds a new ResourceLink.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

class ResourceLinkBuilder(link: ResourceLink = ResourceLink()) {
    var title: CharSequence = link.title

    var uri: CharSequence = link.uri

    var downloadUrl: CharSequence = link.downloadUrl

    var etag: CharSequence = link.etag

    var sizeBytes: Int = link.sizeBytes

    /**
     * Each CharSequence is converted back to a String with toString(), and sizeBytes passes
     * through unchanged.
     */
    fun build(): ResourceLink = ResourceLink(
        title = title.toString(),
        uri = uri.toString(),
        downloadUrl = downloadUrl.toString(),
        etag = etag.toString(),
        sizeBytes = sizeBytes
    )
}
