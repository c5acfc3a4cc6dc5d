/*
 * Defaults: an empty message, a Msg type with a default Model, and no uploaded files.
 */
package com.garnolio.kimichat.ui.launcher.state

import com.garnolio.kimi.proto.kimi.config.v1.Model
import com.garnolio.kimichat.chat.model.FileUploadInfo

data class DetailState(
    val message: String = "",
    val type: DetailType = DetailType.Msg(Model()),
    val uploadFiles: List<FileUploadInfo> = listOf(),
)
