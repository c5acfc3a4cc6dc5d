/*
 * Request for one page of sub-comments under rootCommentId; any JSON key left out decodes to an
 * empty string or zero.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListSubCommentsRequest(
    @SerialName("rootCommentId")
    val rootCommentId: String = "",
    @SerialName("pageSize")
    val pageSize: Int = 0,
    @SerialName("pageToken")
    val pageToken: String = "",
)
