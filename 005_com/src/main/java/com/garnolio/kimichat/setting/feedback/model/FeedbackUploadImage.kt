package com.garnolio.kimichat.setting.feedback.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Upload of one image attached to a feedback form (`/api/file/upload_simple`).
 */
class FeedbackUploadImage {

    /**
     * Reply of the upload: objectName is what the feedback request later names the image by.
     */
    @Serializable
    data class Resp(
        @SerialName("object_name") val objectName: String = "",
        @SerialName("url") val url: String = "",
    )
}
