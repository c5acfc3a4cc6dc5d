/*
 * Serializable request that carries a single case identifier, with the empty string as its
 * default; the companion keeps one shared default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ChatFromCaseRequest(
  @SerialName("caseId")
  public val caseId: String = "",
) {
  public companion object {
    public val Default: ChatFromCaseRequest = ChatFromCaseRequest()
    /**
     * Exposed to Java as getDefaultInstance(); each call returns the single Default object, so
     * callers must not rely on a fresh copy.
     */
    @get:JvmName("getDefaultInstance")
    val default: ChatFromCaseRequest get() = Default
  }
}
