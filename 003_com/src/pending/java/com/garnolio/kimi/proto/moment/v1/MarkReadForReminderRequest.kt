package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Warning: dummy stub implementation.
 */
@Stable
@Serializable
data class MarkReadForReminderRequest(
  @Transient
  private val stub: Int = 0,
)
