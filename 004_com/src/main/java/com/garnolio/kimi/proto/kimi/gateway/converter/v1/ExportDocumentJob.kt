/*
 * Holds one document export job as an immutable serializable record whose serial names match the
 * wire keys. Optional nested fields are stored as nullable underscore-prefixed properties, while
 * the public getters return the shared default instance when they are unset and the has-flags
 * report whether a value was actually set.
 */
package com.garnolio.kimi.proto.kimi.gateway.converter.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.common.error.v1.ErrorDetail
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ExportDocumentJob(
    @SerialName("id") public val id: String = "",
    @SerialName("source") public val _source: DocumentSource? = null,
    @SerialName("exportType") public val exportType: DocumentType = DocumentType.forNumber(0),
    @SerialName("status") public val status: DocumentExportStatus = DocumentExportStatus.forNumber(0),
    @SerialName("details") public val _details: ErrorDetail? = null,
    @SerialName("outputFilePresignedUrl") public val outputFilePresignedUrl: String = "",
) {
    /**
     * Reading this never yields null. An unset source returns DocumentSource.default, so use
     * hasSource to tell an unset source from one that equals the default.
     */
    public val source: DocumentSource
        get() = _source ?: DocumentSource.default

    public val hasSource: Boolean
        get() = _source != null

    public val exportTypeValue: Int
        get() = exportType.number

    public val statusValue: Int
        get() = status.number

    public val details: ErrorDetail
        get() = _details ?: ErrorDetail.default

    public val hasDetails: Boolean
        get() = _details != null

    public companion object {
        @get:JvmName("getDefaultInstance")
        public val default: ExportDocumentJob = ExportDocumentJob()
        val Default: ExportDocumentJob get() = default
    }
}
