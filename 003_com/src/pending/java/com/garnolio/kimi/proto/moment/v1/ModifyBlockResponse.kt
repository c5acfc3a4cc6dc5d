/*
 * Defines a response with no payload: its one property is Transient, so it serializes with no
 * fields.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class ModifyBlockResponse(
    @Transient
    private val stub: Int = 0,
)
