/*
 * Mutable builder seeded from a given response, or an all-default one, whose fields can be
 * reassigned before build makes a new response.
 */
package com.garnolio.kimi.proto.moment.v1

public class CreateFileResponseBuilder(
  response: CreateFileResponse = CreateFileResponse(),
) {
  public var fileId: CharSequence = response.fileId

  public var fileName: CharSequence = response.fileName

  public var size: Int = response.size

  public var originUrl: CharSequence = response.originUrl

  public var thumbnailUrl: CharSequence = response.thumbnailUrl

  public var contentType: CharSequence = response.contentType

  /**
   * Each CharSequence is converted with toString here, so a StringBuilder contributes its current
   * text at build time.
   */
  public fun build(): CreateFileResponse = CreateFileResponse(
    fileId = fileId.toString(),
    fileName = fileName.toString(),
    size = size,
    originUrl = originUrl.toString(),
    thumbnailUrl = thumbnailUrl.toString(),
    contentType = contentType.toString(),
  )
}
