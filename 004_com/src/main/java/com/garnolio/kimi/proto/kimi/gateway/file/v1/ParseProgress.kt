/*
 * Holds one file's parse progress as a serializable record: a file id, a processing status and an
 * optional error. When no value is given, these default to an empty id, the status with number 0
 * and no error.
 */
package com.garnolio.kimi.proto.kimi.gateway.file.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.common.error.v1.ErrorDetail
import com.garnolio.kimi.proto.kimi.file.v1.ProcessStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ParseProgress(
    @SerialName("fileId")
    val fileId: String = "",
    @SerialName("status")
    val status: ProcessStatus = ProcessStatus.forNumber(0),
    @SerialName("error")
    val _error: ErrorDetail? = null,
) {
    val statusValue: Int get() = status.number

    // Falls back to the default error detail when none is set.
    val error: ErrorDetail get() = _error ?: ErrorDetail.Default

    /**
     * True only when an error was really set, since error itself never returns null.
     */
    val hasError: Boolean get() = _error != null

    companion object {
        val Default: ParseProgress = ParseProgress()
        /**
         * Lets Java callers read the same shared Default through getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: ParseProgress get() = Default
    }
}
