/*
 * Serializable reply that writes no fields; the transient stub exists only because a Kotlin data
 * class needs a constructor parameter.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class DeleteFavoriteResponse(
    @Transient private val stub: Int = 0,
)
