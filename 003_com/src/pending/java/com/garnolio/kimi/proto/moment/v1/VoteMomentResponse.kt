package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * VoteMoment 响应 (empty)
 *
 * ## 示例
 *
 * ```json
 * {}
 * ```
 *
 * ---
 */
@Serializable
@Stable
data class VoteMomentResponse(
    @Transient private val stub: Int = 0,
)
