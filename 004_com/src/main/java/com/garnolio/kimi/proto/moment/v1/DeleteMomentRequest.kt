/*
 * Serializable request that names one moment by its ID, written under the key momentId, with a
 * shared default instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class DeleteMomentRequest(
    /**
     *  瞬间ID
     */
    @SerialName("momentId")
    public val momentId: String = "",
) {
    public companion object {
        public val Default: DeleteMomentRequest = DeleteMomentRequest()
        /**
         * Java callers reach Default through getDefaultInstance.
         */
        @get:JvmName("getDefaultInstance")
        val default: DeleteMomentRequest get() = Default
    }
}
