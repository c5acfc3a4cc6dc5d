/*
 * Holds one suggested prompt as an immutable serializable record: three text variants plus an
 * optional category. Missing JSON fields decode to empty strings and a null category, so a bare
 * Prompt() matches the shared default.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class Prompt(
  @SerialName("displayPrompt")
  val displayPrompt: String = "",
  @SerialName("displayPromptMobile")
  val displayPromptMobile: String = "",
  @SerialName("inputPrompt")
  val inputPrompt: String = "",
  @SerialName("category")
  val _category: PromptCategory? = null,
) {
  // Falls back to the default category when none is set.
  val category: PromptCategory
    get() = _category ?: PromptCategory.default

  /**
   * The category getter hides null, so this is the only way to tell an absent category from one
   * equal to the default.
   */
  val hasCategory: Boolean
    get() = _category != null

  public companion object {
    /**
     * Java callers see this as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    public val default: Prompt = Prompt()
    val Default: Prompt get() = default
  }
}
