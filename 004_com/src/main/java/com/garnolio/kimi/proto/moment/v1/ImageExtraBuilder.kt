/*
 * Holds mutable width and height copied from an ImageExtra and packs them into a new ImageExtra on
 * build.
 */
package com.garnolio.kimi.proto.moment.v1

class ImageExtraBuilder(extra: ImageExtra = ImageExtra()) {
  var width: Int = extra.width

  var height: Int = extra.height

  fun build(): ImageExtra = ImageExtra(
    width = width,
    height = height,
  )
}
