/*
 * Models a chat error as an immutable serializable value; the optional localized message is kept
 * nullable, and getters expose it non-null and give both enums as their numbers.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.google.rpc.LocalizedMessage
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class Error(
  @SerialName("reason") public val reason: Reason = Reason.forNumber(0), 
  @SerialName("localizedMessage") public val _localizedMessage: LocalizedMessage? = null, 
  @SerialName("severity") public val severity: Severity = Severity.forNumber(0), 
) {
  public val localizedMessage: LocalizedMessage
    get() = _localizedMessage ?: LocalizedMessage.default

  public val reasonValue: Int
    get() = reason.number

  /**
   * Only this tells a missing message from one equal to LocalizedMessage.default, since
   * localizedMessage returns that default when absent.
   */
  public val hasLocalizedMessage: Boolean
    get() = _localizedMessage != null

  public val severityValue: Int
    get() = severity.number

  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: Error = Error()
    val Default: Error get() = default
  }
}
