/*
 * Mutable builder for GetExportDocumentJobRequest, seeded from an existing or default request.
 */
package com.garnolio.kimi.proto.kimi.gateway.converter.v1

@Suppress("PropertyName")
public class GetExportDocumentJobRequestBuilder(
  request: GetExportDocumentJobRequest = GetExportDocumentJobRequest(),
) {
  public var id: CharSequence = request.id

  /**
   * Each call makes a new request, turning id into a String.
   */
  public fun build(): GetExportDocumentJobRequest = GetExportDocumentJobRequest(
    id = id.toString(),
  )
}
