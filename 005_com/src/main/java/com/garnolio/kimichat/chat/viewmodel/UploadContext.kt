/*
 * Carries upload settings: the pre-sign type passed in, plus the file type and image-support flags
 * that are set afterwards.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimichat.common.file.RemoteFileType
import org.jetbrains.compose.resources.StringResource

@StabilityInferred(parameters = 0)
data class UploadContext(
    val preSignType: Int = PRE_SIGN_TYPE_CHAT
) {
    companion object {
        val PRE_SIGN_TYPE_COMMUNITY = 1

        var PRE_SIGN_TYPE_CHAT: Int = 0
            private set
    }

    /**
     * These properties sit outside the data class constructor, so equals, hashCode, toString and
     * copy ignore them.
     */
    var type: RemoteFileType = RemoteFileType.FILE
    var supportImageFile = true
    var imageNotSupportTip: StringResource? = null
}
