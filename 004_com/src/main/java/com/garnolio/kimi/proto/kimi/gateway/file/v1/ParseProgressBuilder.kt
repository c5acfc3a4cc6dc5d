/*
 * Mutable copy of a ParseProgress: construction copies each field, callers change them, and
 * build() makes a new ParseProgress.
 */
package com.garnolio.kimi.proto.kimi.gateway.file.v1

import com.garnolio.kimi.proto.common.error.v1.ErrorDetailBuilder
import com.garnolio.kimi.proto.kimi.file.v1.ProcessStatus
import com.garnolio.kimi.proto.newBuilder

class ParseProgressBuilder(
    from: ParseProgress = ParseProgress(),
) {
    var fileId: CharSequence = from.fileId

    var status: ProcessStatus = from.status

    /**
     * Stays null when the source had no error, so build() also leaves the error unset.
     */
    var _error: ErrorDetailBuilder? = from._error?.newBuilder()

    fun build() = ParseProgress(
        fileId = fileId.toString(),
        status = status,
        _error = _error?.build(),
    )
}
