/*
 * uploadUrl and attachment are declared outside the constructor, so the data class's equals and
 * copy ignore them.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimichat.media.MediaResult

data class UploadInput(
    val media: MediaResult,
    val callback: UploadCallback<UploadResult>
) {
    var uploadUrl: String = ""

    var attachment: File? = null
}
