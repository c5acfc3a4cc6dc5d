/*
 * Response with one flag, serialized as "hasUnread"; it decodes as false when that key is absent.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetReminderStatusResponse(
  @SerialName("hasUnread")
  val hasUnread: Boolean = false
)
