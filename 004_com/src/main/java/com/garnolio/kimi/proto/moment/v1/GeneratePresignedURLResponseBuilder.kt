/*
 * Mutable builder seeded from an existing response, whose fields accept any CharSequence so
 * callers can assign builders or strings.
 */
package com.garnolio.kimi.proto.moment.v1

public class GeneratePresignedURLResponseBuilder(
  response: GeneratePresignedURLResponse = GeneratePresignedURLResponse(),
) {
  public var uploadUrl: CharSequence = response.uploadUrl

  public var objectName: CharSequence = response.objectName

  public var fileId: CharSequence = response.fileId

  /**
   * Each call makes a new response, converting the current field values to String.
   */
  public fun build(): GeneratePresignedURLResponse = GeneratePresignedURLResponse(
      uploadUrl = uploadUrl.toString(),
      objectName = objectName.toString(),
      fileId = fileId.toString(),
  )
}
