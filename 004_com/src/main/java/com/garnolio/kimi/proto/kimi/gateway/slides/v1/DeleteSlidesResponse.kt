/*
 * Serializable empty reply to a slide deletion; its only field is transient, so encoding writes no
 * properties.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
public data class DeleteSlidesResponse(
    @Transient
    private val stub: Int = 0,
) {
    public companion object {
        public val Default: DeleteSlidesResponse = DeleteSlidesResponse()
        /**
         * Gives the Java getter for Default the name getDefaultInstance.
         */
        @get:JvmName("getDefaultInstance")
        val default: DeleteSlidesResponse get() = Default
    }
}
