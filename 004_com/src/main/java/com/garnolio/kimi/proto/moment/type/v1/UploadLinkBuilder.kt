/*
 * Mutable copy of an UploadLink's fields, seeded from a given link, that build turns back into a
 * link.
 */
package com.garnolio.kimi.proto.moment.type.v1

class UploadLinkBuilder(link: UploadLink = UploadLink()) {
    var id: CharSequence = link.id
    var type: LinkType = link.type
    var text: CharSequence = link.text
    var offset: Int = link.offset
    var length: Int = link.length

    /**
     * Converts id and text with toString; each call makes a new UploadLink.
     */
    fun build(): UploadLink = UploadLink(
        id = id.toString(),
        type = type,
        text = text.toString(),
        offset = offset,
        length = length,
    )
}
