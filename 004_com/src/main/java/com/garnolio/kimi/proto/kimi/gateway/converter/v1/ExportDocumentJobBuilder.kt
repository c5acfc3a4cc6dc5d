/*
 * Mutable counterpart of ExportDocumentJob. The constructor copies each field from an existing job
 * and turns nested fields into their own builders; build() then assembles a new immutable job.
 */
package com.garnolio.kimi.proto.kimi.gateway.converter.v1

import com.garnolio.kimi.proto.common.error.v1.ErrorDetailBuilder
import com.garnolio.kimi.proto.newBuilder

public class ExportDocumentJobBuilder(
    job: ExportDocumentJob = ExportDocumentJob(),
) {
    /**
     * Typed as CharSequence so any text can be assigned; build() turns it into a String with
     * toString().
     */
    public var id: CharSequence = job.id

    public var _source: DocumentSourceBuilder? = job._source?.let { it.newBuilder() }

    public var exportType: DocumentType = job.exportType

    public var status: DocumentExportStatus = job.status

    public var _details: ErrorDetailBuilder? = job._details?.let { it.newBuilder() }

    public var outputFilePresignedUrl: CharSequence = job.outputFilePresignedUrl

    public fun build(): ExportDocumentJob = ExportDocumentJob(
        id = id.toString(),
        _source = _source?.build(),
        exportType = exportType,
        status = status,
        _details = _details?.build(),
        outputFilePresignedUrl = outputFilePresignedUrl.toString(),
    )
}
