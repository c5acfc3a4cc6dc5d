/*
 * Collects editable field values, seeded from an existing reference or defaults, and turns them
 * into a new SandboxFileRef when build is called.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

class SandboxFileRefBuilder(ref: SandboxFileRef = SandboxFileRef()) {
    var uri: CharSequence = ref.uri
    var externalId: CharSequence = ref.externalId
    var downloadUrl: CharSequence = ref.downloadUrl
    var etag: CharSequence = ref.etag
    /**
     * Copied without checks; text that is not a number later reads as 0 through sizeBytes.
     */
    var `_sizeBytes`: String = ref._sizeBytes

    fun build(): SandboxFileRef = SandboxFileRef(
        uri = uri.toString(),
        externalId = externalId.toString(),
        downloadUrl = downloadUrl.toString(),
        etag = etag.toString(),
        _sizeBytes = `_sizeBytes`,
    )
}
