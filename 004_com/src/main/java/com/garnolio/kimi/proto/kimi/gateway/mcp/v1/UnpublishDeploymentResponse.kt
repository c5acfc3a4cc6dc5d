/*
 * Defines a serializable response with no real content: its only field, stub, is transient, so
 * serialization writes nothing and reads back stub 0.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Stable
@Serializable
public data class UnpublishDeploymentResponse(
  @Transient
  private val stub: Int = 0,
) {
  public companion object {
    public val Default: UnpublishDeploymentResponse = UnpublishDeploymentResponse()
    /**
     * Java callers see this getter as getDefaultInstance; it returns the shared Default object.
     */
    @get:JvmName("getDefaultInstance")
    val default: UnpublishDeploymentResponse get() = Default
  }
}
