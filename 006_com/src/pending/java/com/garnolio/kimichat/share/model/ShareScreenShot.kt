/*
 * Holds a serializable request and response pair for a screenshot share exchange, nested in one
 * holder class.
 */
package com.garnolio.kimichat.share.model

import kotlinx.serialization.Serializable

@Serializable
class ShareScreenShot {
    @Serializable
    data class Req(
        val id: String = "",
        val theme: String = "",
        val device: String = "",
    )

    /**
     * Empty-string defaults let decoding succeed when the payload omits either key.
     */
    @Serializable
    data class Resp(
        val screenshot: String = "",
        val url: String = "",
    )
}
