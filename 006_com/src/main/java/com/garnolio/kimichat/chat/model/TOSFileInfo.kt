package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** TOS 文件信息 */
@Serializable
data class TOSFileInfo(
    @SerialName("file_id") val fileId: String = "",
    val name: String = "",
)
