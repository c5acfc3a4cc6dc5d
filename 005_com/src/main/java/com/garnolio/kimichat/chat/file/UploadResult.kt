package com.garnolio.kimichat.chat.file

/**
 * Every field defaults, so UploadResult() means a failed upload with no message and no attachment.
 */
data class UploadResult(
    val success: Boolean = false,
    val errorMsg: String? = null,
    val attachment: com.garnolio.kimi.proto.kimi.gateway.file.v1.File? = null,
    /** True when the file already sits on the server (stored by the upload step), so no new copy is needed. */
    val isCached: Boolean = false,
)
