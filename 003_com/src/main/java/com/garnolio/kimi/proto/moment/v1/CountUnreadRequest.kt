/*
 * Data class for a count-unread request that has no fields sent over serialization.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class CountUnreadRequest(
    @Transient
    private val stub: Int = 0,
) {
}
