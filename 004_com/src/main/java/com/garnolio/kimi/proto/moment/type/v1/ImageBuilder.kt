/*
 * Copies an Image into mutable fields for editing; build() makes a new Image, turning fileId and
 * url into Strings.
 */
package com.garnolio.kimi.proto.moment.type.v1

class ImageBuilder(from: Image = Image()) {
    var fileId: CharSequence = from.fileId
    var url: CharSequence = from.url
    var _width: String? = from._width
    var _height: String? = from._height

    fun build(): Image =
        Image(
            fileId = fileId.toString(),
            url = url.toString(),
            _width = _width,
            _height = _height,
        )
}
