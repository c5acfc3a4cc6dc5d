/*
 * Holds the upload settings: plus info and a pre-sign type, which defaults to the chat value 0.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.common.file.RemoteFileType

data class UploadContext(
    val kimiPlusInfo: KimiPlusInfo = KimiPlusInfo(),
    val preSignType: Int = PRE_SIGN_TYPE_CHAT
)  {
    companion object {
        var PRE_SIGN_TYPE_CHAT = 0
            private set

        val PRE_SIGN_TYPE_COMMUNITY = 1
    }

    /**
     * Because it is declared in the body, type is left out of equals, hashCode, copy and toString.
     */
    var type: RemoteFileType = RemoteFileType.FILE
}
