/*
 * Passes upload progress on, sending a missing content length as zero.
 */
package com.garnolio.kimichat.common.network

internal suspend fun reportUploadProgress(
    onProgress: suspend (Long, Long) -> Unit,
    bytesSentTotal: Long,
    contentLength: Long?
) {
    onProgress(bytesSentTotal, contentLength ?: 0L)
}
