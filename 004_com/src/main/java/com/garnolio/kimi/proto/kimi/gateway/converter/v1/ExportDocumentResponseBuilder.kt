/*
 * Mutable builder seeded from an existing or default ExportDocumentResponse.
 */
package com.garnolio.kimi.proto.kimi.gateway.converter.v1

@Suppress("PropertyName")
public class ExportDocumentResponseBuilder(
  response: ExportDocumentResponse = ExportDocumentResponse(),
) {
  public var jobId: CharSequence = response.jobId

  /**
   * Converts the CharSequence job id to a String on each call.
   */
  public fun build(): ExportDocumentResponse = ExportDocumentResponse(
    jobId = jobId.toString(),
  )
}
