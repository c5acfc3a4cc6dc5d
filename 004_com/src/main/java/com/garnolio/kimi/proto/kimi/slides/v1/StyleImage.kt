package com.garnolio.kimi.proto.kimi.slides.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

/**
 * "Represents the style image to set the PPT design master."
 */
@Suppress(
    "NON_FINAL_MEMBER_IN_FINAL_CLASS",
    "KDOC_WITHOUT_PROPERTY_TAG",
)
@Serializable
@Stable
public data class StyleImage(
    /**
     * "URL path of the image server
     * user can preview."
     */
    public val url: String = "",
    /**
     * "URL path of the image thumbnail."
     * 
     */
    public val thumbnailUrl: String = "",
) {
    public companion object {
        /**
         * Both fields are empty strings here, and equality is by value, so any StyleImage() with
         * no arguments equals Default.
         */
        public val Default: StyleImage = StyleImage()
        @get:JvmName("getDefaultInstance")
        val default: StyleImage get() = Default
    }
}
