/*
 * Serializable message holding an optional prompt category and a list of prompts, with accessors
 * that substitute the shared default category when none was set and report whether one was.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class PromptGroup(
    @SerialName("category")
    public val _category: PromptCategory? = null,
    @SerialName("prompts")
    public val prompts: List<Prompt> = kimiListOf(),
) {
    /**
     * Never null: an unset category reads as PromptCategory.default, so use hasCategory to tell an
     * unset category from one explicitly set to the default.
     */
    public val category: PromptCategory
        get() = _category ?: PromptCategory.default

    public val hasCategory: Boolean
        get() = _category != null

    public val promptsList: List<Prompt>
        get() = prompts

    public val promptsCount: Int
        get() = prompts.size

    public companion object {
        @get:JvmName("getDefaultInstance")
        public val default: PromptGroup = PromptGroup()
        val Default: PromptGroup get() = default
    }
}
