/*
 * Holds a serializable request to regenerate a chat message, targeted by chat and message ids.
 * Message, scenario and options are stored as nullable serialized fields; the public getters fill
 * in defaults when they are missing, and the has* flags tell whether a value was actually present.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class RegenerateMessageRequest(
  /**
   * chat id
   */
  public val chatId: String = "",
  /**
   * message id
   */
  public val messageId: String = "",
  public val kimiplusId: String = "",
  @SerialName(value = "message")
  val _message: ChatMessage? = null,
  @SerialName(value = "scenario")
  val _scenario: Scenario? = null,
  @SerialName(value = "options")
  val _options: ChatRequestOptions? = null,
  @SerialName(value = "tools")
  public val tools: List<Tool> = kimiListOf(),
) {
  /**
   * Never returns null: falls back to ChatMessage.default, so check hasMessage to tell a missing
   * message from an empty one.
   */
  public val message: ChatMessage
    get() = _message ?: ChatMessage.default

  public val hasMessage: Boolean
    get() = _message != null

  /**
   * A missing scenario reads as Scenario.forNumber(0), making scenarioValue 0.
   */
  public val scenario: Scenario
    get() = _scenario ?: Scenario.forNumber(0)

  public val hasScenario: Boolean
    get() = _scenario != null

  public val scenarioValue: Int
    get() = scenario.number

  public val options: ChatRequestOptions
    get() = _options ?: ChatRequestOptions.default

  public val hasOptions: Boolean
    get() = _options != null

  public val toolsList: List<Tool>
    get() = tools

  public val toolsCount: Int
    get() = tools.size

  public companion object {
    /**
     * Java callers see this as getDefaultInstance; Default returns this same instance.
     */
    @get:JvmName("getDefaultInstance")
    public val default: RegenerateMessageRequest = RegenerateMessageRequest()
    val Default: RegenerateMessageRequest get() = default
  }
}
