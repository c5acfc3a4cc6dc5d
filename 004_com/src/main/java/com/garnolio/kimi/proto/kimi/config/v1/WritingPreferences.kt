/*
 * Holds writing preferences as immutable serializable values: a default type prompt plus a list of
 * types, each carrying prompts, genre and prompt replacements, and options with a type, prompt and
 * item strings. Every class can be built with no arguments and keeps one shared Default instance,
 * reachable from Java as getDefaultInstance. The List and Count properties read straight from the
 * underlying lists.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class WritingPreferences(
    val defaultTypePrompt: String = "",
    val types: List<Type> = kimiListOf(),
) {
    @Serializable
    @Stable
    data class Replace(
        val genre: String = "",
        val prompt: String = "",
    ) {
        companion object {
            val Default = Replace()
            /**
             * JvmName gives Java callers getDefaultInstance(); each call returns the same Default
             * object rather than a new one.
             */
            @get:JvmName("getDefaultInstance")
            val default: Replace get() = Default
        }
    }

    @Serializable
    @Stable
    data class Option(
        val name: String = "",
        val optionType: WritingOptionType = WritingOptionType.forNumber(0),
        val prompt: String = "",
        val items: List<String> = kimiListOf(),
    ) {
        /**
         * Reads the number of optionType, which for an Option built without arguments comes from
         * WritingOptionType.forNumber(0).
         */
        val optionTypeValue: Int get() = this.optionType.number
        val itemsList: List<String> get() = this.items
        val itemsCount: Int get() = this.items.size

        companion object {
            val Default = Option()
            @get:JvmName("getDefaultInstance")
            val default: Option get() = Default
        }
    }

    @Serializable
    @Stable
    data class Type(
        val name: String = "",
        val prompt: String = "",
        val promptDefault: String = "",
        val replaces: List<Replace> = kimiListOf(),
        val options: List<Option> = kimiListOf(),
    ) {
        val replacesList: List<Replace> get() = this.replaces
        val replacesCount: Int get() = this.replaces.size
        val optionsList: List<Option> get() = this.options
        val optionsCount: Int get() = this.options.size

        companion object {
            val Default = Type()
            @get:JvmName("getDefaultInstance")
            val default: Type get() = Default
        }
    }

    val typesList: List<Type> get() = this.types
    /**
     * Equals types.size, so it is 0 for Default.
     */
    val typesCount: Int get() = this.types.size

    companion object {
        val Default = WritingPreferences()
        @get:JvmName("getDefaultInstance")
        val default: WritingPreferences get() = Default
    }
}
