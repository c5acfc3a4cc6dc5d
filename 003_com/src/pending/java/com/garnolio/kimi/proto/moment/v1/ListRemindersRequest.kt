package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * ListReminders
 */
@Serializable
@Stable
public data class ListRemindersRequest(
  @Transient
  private val stub: Int = 0,
)
