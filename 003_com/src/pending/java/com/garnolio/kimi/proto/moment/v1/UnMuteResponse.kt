/*
 * Response for an unmute call; its only field is transient, so it serializes with no fields.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class UnMuteResponse(
    @Transient
    private val stub: Int = 0,
)
