/*
 * Serializable request naming the moment whose favorite is removed, under the JSON key momentId,
 * empty by default.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class DeleteFavoriteRequest(
    @SerialName("momentId")
    val momentId: String = "",
) {
    companion object {
        val Default = DeleteFavoriteRequest()
        @get:JvmName("getDefaultInstance")
        val default: DeleteFavoriteRequest get() = Default
    }
}
