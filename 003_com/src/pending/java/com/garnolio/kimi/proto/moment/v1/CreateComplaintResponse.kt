package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Decodes from any JSON object; every property is transient and defaulted, so encoding yields an
 * empty object.
 */
@Suppress("EnumEntryName", "RedundantVisibilityModifier")
@Serializable
@Stable
public data class CreateComplaintResponse(
  // Placeholder for an empty message; never serialized.
  @Transient
  private val stub: Int = 0,
)
