/*
 * Holds one export job: its id, source, target type, status, error details and output file URL.
 * Every field has a default, and default is the all-defaults instance. Nullable fields are read
 * through getters that fall back to a default instance, with has-flags to tell an absent value
 * from a set one.
 */
package com.garnolio.kimi.proto.kimi.gateway.converter.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.common.error.v1.ErrorDetail
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ExportDocumentJob(
    @SerialName("id",) val id: String = "",
    @SerialName("source",) val _source: DocumentSource? = null,
    @SerialName("exportType",) val exportType: com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentType = com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentType.forNumber(number = 0),
    @SerialName("status",) val status: com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentExportStatus = com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentExportStatus.forNumber(number = 0),
    @SerialName("details",) val _details: ErrorDetail? = null,
    @SerialName("outputFilePresignedUrl",) val outputFilePresignedUrl: String = "",
) {
    /**
     * Never null. Check hasSource to tell a missing source from one equal to
     * DocumentSource.default.
     */
    val source: DocumentSource
        get() = _source ?: DocumentSource.default

    val hasSource: Boolean
        get() = _source != null

    /**
     * An UNRECOGNIZED type gives -1 here, not the received code.
     */
    val exportTypeValue: Int
        get() = exportType.number

    val statusValue: Int
        get() = status.number

    val details: ErrorDetail
        get() = _details ?: ErrorDetail.default

    val hasDetails: Boolean
        get() = _details != null

    companion object {
        val default: ExportDocumentJob = ExportDocumentJob()
    }
}
