package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request and response bodies for the rotate check; JSON keys use snake_case via SerialName.
 */
@Serializable
class RotateCheck {
    @Serializable
    data class Req(
        @SerialName("file_id")
        val fileId: String,
        @SerialName("image_body")
        val imageBody: String = "",
        val scenario: String,
    )

    /**
     * A missing rotate_angle decodes as 0.
     */
    @Serializable
    data class Resp(
        @SerialName("rotate_angle")
        val rotateAngle: Int = 0,
    )
}
