/*
 * Wraps an optional ModelAPIKey serialized as "modelApiKey". The modelApiKey getter returns
 * ModelAPIKey.default when none is set, and hasModelApiKey tells an absent key from one that is
 * present.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class CreateModelAPIKeyResponse internal constructor(
  @SerialName("modelApiKey")
  public val _modelApiKey: ModelAPIKey? = null,
) {
  public val modelApiKey: ModelAPIKey
    get() = _modelApiKey ?: ModelAPIKey.default

  /**
   * True whenever a key was set, even one equal to ModelAPIKey.default.
   */
  public val hasModelApiKey: Boolean
    get() = _modelApiKey != null

  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: CreateModelAPIKeyResponse = CreateModelAPIKeyResponse()
    val Default: CreateModelAPIKeyResponse get() = default
  }
}
