/*
 * Mutable builder for GetExportDocumentJobResponse that holds the nested job as its own builder,
 * null when absent.
 */
package com.garnolio.kimi.proto.kimi.gateway.converter.v1

import com.garnolio.kimi.proto.newBuilder

@Suppress("PropertyName")
public class GetExportDocumentJobResponseBuilder(
  response: GetExportDocumentJobResponse = GetExportDocumentJobResponse(),
) {
  public var _job: ExportDocumentJobBuilder? = response._job?.let { it.newBuilder() }

  /**
   * A null builder yields a response without a job, so hasJob stays false.
   */
  public fun build(): GetExportDocumentJobResponse = GetExportDocumentJobResponse(
    _job = _job?.build(),
  )
}
