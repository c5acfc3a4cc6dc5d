package com.garnolio.kimichat.chat.model

import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of a successful file upload: the file record the server created for the upload, or null
 * when the body carried none.
 */
@Serializable
data class FileUploadResult(
    @SerialName("file")
    val file: File? = null,
)
