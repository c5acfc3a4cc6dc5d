/*
 * Mutable builder seeded from an existing request; build() turns the nested source builder back
 * into a source and the filename into a String, keeping null as unset.
 */
package com.garnolio.kimi.proto.kimi.gateway.converter.v1

import com.garnolio.kimi.proto.newBuilder

public class ExportDocumentRequestBuilder(
    request: ExportDocumentRequest = ExportDocumentRequest(),
) {
    public var _source: DocumentSourceBuilder? = request._source?.newBuilder()

    public var exportType: DocumentType = request.exportType

    public var _filename: CharSequence? = request._filename

    public fun build(): ExportDocumentRequest = ExportDocumentRequest(_source = _source?.build(),
    exportType = exportType,
    _filename = _filename?.toString(),
    )
}
