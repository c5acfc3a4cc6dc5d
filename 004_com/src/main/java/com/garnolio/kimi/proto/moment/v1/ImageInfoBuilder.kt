/*
 * Mutable copy of an ImageInfo that holds text as CharSequence and nested extras as their own
 * builders; build converts each back and keeps null fields null.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

class ImageInfoBuilder(info: ImageInfo = ImageInfo()) {
  var fileId: CharSequence = info.fileId

  /**
   * Stays null when the source had no extra, so build leaves hasExtra false instead of writing a
   * default.
   */
  var _extra: ImageExtraBuilder? = info._extra?.let(ImageExtra::newBuilder)

  var originUrl: CharSequence = info.originUrl

  var thumbnailUrl: CharSequence = info.thumbnailUrl

  var _thumbnailExtra: ImageExtraBuilder? = info._thumbnailExtra?.let(ImageExtra::newBuilder)

  var _downloadUrl: CharSequence? = info._downloadUrl

  fun build(): ImageInfo = ImageInfo(
    fileId = fileId.toString(),
    _extra = _extra?.build(),
    originUrl = originUrl.toString(),
    thumbnailUrl = thumbnailUrl.toString(),
    _thumbnailExtra = _thumbnailExtra?.build(),
    _downloadUrl = _downloadUrl?.toString(),
  )
}
