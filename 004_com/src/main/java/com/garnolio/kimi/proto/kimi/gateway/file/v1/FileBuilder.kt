/*
 * Mutable copy of a File: nested meta, blob and parse result become their own builders through
 * newBuilder, and build rebuilds each one and turns text fields back into strings, leaving absent
 * parts null.
 */
package com.garnolio.kimi.proto.kimi.gateway.file.v1

import com.garnolio.kimi.proto.kimi.file.v1.ProcessStatus
import com.garnolio.kimi.proto.newBuilder

public class FileBuilder(file: File = File()) {
    public var id: CharSequence = file.id

    public var _meta: FileMetaBuilder? = file._meta?.newBuilder()

    public var _blob: FileBlobBuilder? = file._blob?.newBuilder()

    /**
     * Kept as a nullable string and passed through unchanged.
     */
    public var _tokenCount: String? = file._tokenCount

    public var _parseResult: ParseResultBuilder? = file._parseResult?.newBuilder()

    public var status: ProcessStatus = file.status

    public var failReason: CharSequence = file.failReason

    public fun build(): File = File(id.toString(), _meta?.build(), _blob?.build(), _tokenCount, _parseResult?.build(),
            status, failReason.toString())
}
