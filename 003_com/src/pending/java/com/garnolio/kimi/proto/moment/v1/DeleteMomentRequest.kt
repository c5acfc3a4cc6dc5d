/*
 * Serializable request that carries the id of the moment to delete, encoded under the serial name
 * momentId.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class DeleteMomentRequest(
    @SerialName("momentId")
    val momentId: String = "",
)
