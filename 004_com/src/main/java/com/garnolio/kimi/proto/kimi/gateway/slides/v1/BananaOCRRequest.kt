/*
 * Holds the request for running OCR on one image, given by its URL. The URL is serialized under
 * the key imageUrl and defaults to an empty string.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class BananaOCRRequest(
    /**
     * Field: image_url
     *
     * 需要 ocr 的图片地址
     */
    @SerialName("imageUrl")
    public val imageUrl: String = "",
) {
    public companion object {
        public val Default: BananaOCRRequest =
            BananaOCRRequest(imageUrl = "")
        /**
         * Returns the same Default object, under the Java getter name getDefaultInstance.
         */
        @get:JvmName("getDefaultInstance")
        val default: BananaOCRRequest get() = Default
    }
}
