/*
 * Holds a profile's greeting, recommended prompts and slash commands as an immutable serializable
 * value whose fields default to empty. The List and Count getters expose each list and its size,
 * and Default is a shared instance with every field at its default.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class Profile(
  @SerialName("greeting")
  public val greeting: String = "",
  @SerialName("recommendPrompts")
  public val recommendPrompts: List<String> = kimiListOf(),
  @SerialName("slashCommands")
  public val slashCommands: List<SlashCommand> = kimiListOf(),
) {
  public val recommendPromptsList: List<String>
    get() = recommendPrompts

  public val recommendPromptsCount: Int
    get() = recommendPrompts.size

  public val slashCommandsList: List<SlashCommand>
    get() = slashCommands

  public val slashCommandsCount: Int
    get() = slashCommands.size

  public companion object {
    public val Default: Profile = Profile()
    /**
     * The JVM getter name lets Java callers reach the same Default object through
     * getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: Profile get() = Default
  }
}
