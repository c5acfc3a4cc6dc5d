package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Body carries no fields: decoding accepts an empty object and encoding always writes one.
 */
@Suppress("EnumEntryName", "RedundantVisibilityModifier")
@Serializable
@Stable
public data class CreateFavoriteResponse(
  // Placeholder for an empty message; never serialized.
  @Transient
  private val stub: Int = 0,
)
