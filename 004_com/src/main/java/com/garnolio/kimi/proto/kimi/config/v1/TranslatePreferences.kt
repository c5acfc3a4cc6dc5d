/*
 * Serializable, immutable list of translate options stored under the key "options". optionsList
 * and optionsCount are read-only views of that list, and the companion holds one shared default
 * instance.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class TranslatePreferences(
    @SerialName("options")
    public val options: List<TranslateOption> = kimiListOf(),
) {
    public val optionsList: List<TranslateOption>
        get() = options

    public val optionsCount: Int
        get() = options.size

    public companion object {
        public val Default: TranslatePreferences = TranslatePreferences()
        /**
         * Java callers see this getter as getDefaultInstance, and it returns the same object as
         * Default.
         */
        @get:JvmName("getDefaultInstance")
        val default: TranslatePreferences get() = Default
    }
}
