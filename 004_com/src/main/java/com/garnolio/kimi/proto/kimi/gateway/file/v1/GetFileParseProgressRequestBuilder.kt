/*
 * Mutable builder that copies a request's file ids and makes new requests from them.
 */
package com.garnolio.kimi.proto.kimi.gateway.file.v1

public class GetFileParseProgressRequestBuilder(
  request: GetFileParseProgressRequest = GetFileParseProgressRequest(),
) {
  public var fileIds: List<String> = request.fileIds.toMutableList()

  /**
   * toList makes a fresh list, so later changes to fileIds leave requests already built unchanged.
   */
  public fun build(): GetFileParseProgressRequest = GetFileParseProgressRequest(
    fileIds = fileIds.toList(),
  )
}
