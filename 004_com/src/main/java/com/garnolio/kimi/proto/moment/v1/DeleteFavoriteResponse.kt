/*
 * Reply to a favorite deletion with no payload; its only field is private and @Transient, so
 * serialization skips it and no data is carried.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class DeleteFavoriteResponse(
    @Transient
    private val stub: Int = 0,
) {
    companion object {
        val Default = DeleteFavoriteResponse()
        @get:JvmName("getDefaultInstance")
        val default: DeleteFavoriteResponse get() = Default
    }
}
