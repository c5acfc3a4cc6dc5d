package com.garnolio.kimi.proto.kimi.gateway.file.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Parse result of an AI-generated PPT file: its cover image and the PDF and PPT renderings.
 */
@Serializable
@Stable
data class AIPPT(
    @SerialName("coverUrl")
    val coverUrl: String = "",
    @SerialName("pdfUrl")
    val pdfUrl: String = "",
    @SerialName("pptUrl")
    val pptUrl: String = "",
) {
    companion object {
        /**
         * Default has all three URLs empty. JVM callers get the same object through
         * getDefaultInstance().
         */
        val Default: AIPPT = AIPPT()

        @get:JvmName("getDefaultInstance")
        val default: AIPPT get() = Default
    }
}
