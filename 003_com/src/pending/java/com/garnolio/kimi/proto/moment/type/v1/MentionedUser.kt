/*
 * Immutable serializable value pairing a user id with a name; missing fields decode as empty
 * strings.
 */
package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class MentionedUser(
    val userId: String = "",
    val name: String = "",
)
