/*
 * Mutable builder that copies a request's fields for editing; build() turns the text fields back
 * into strings and rebuilds the nested size, leaving a null _extra null.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

public class CreateFileRequestBuilder(request: CreateFileRequest = CreateFileRequest()) {

  public var fileName: CharSequence = request.fileName

  public var fileId: CharSequence = request.fileId

  /**
   * Stays null when the source had no extra, so the built request keeps hasExtra false.
   */
  public var _extra: ImageExtraBuilder? = request._extra?.newBuilder()

  public fun build(): CreateFileRequest = CreateFileRequest(
      fileName = fileName.toString(),
      fileId = fileId.toString(),
      _extra = _extra?.build(),
  )

  public class ImageExtraBuilder(extra: CreateFileRequest.ImageExtra = CreateFileRequest.ImageExtra()) {

    public var width: Int = extra.width

    public var height: Int = extra.height

    public fun build(): CreateFileRequest.ImageExtra = CreateFileRequest.ImageExtra(
        width = width,
        height = height,
    )
  }
}
