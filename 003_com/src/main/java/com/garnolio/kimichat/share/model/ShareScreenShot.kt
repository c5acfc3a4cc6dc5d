/*
 * Nests two serializable data classes: Req carries an id plus display options, Resp carries two
 * strings; every field has a default, so absent JSON keys still decode.
 */
package com.garnolio.kimichat.share.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ShareScreenShot {

    @Serializable
    data class Req(
        val id: String = "",
        val theme: String = "",
        val device: String = "",
        val tos: Int = 1,
        @SerialName("hide_qrcode")
        val hideQrcode: Boolean = false,
        @SerialName("show_cot")
        val showCot: Boolean = false
    )

    @Serializable
    data class Resp(
        val screenshot: String = "",
        val url: String = "",
    )
}
