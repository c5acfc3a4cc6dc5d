/*
 * Holds translation settings as an immutable serializable value whose JSON keys match the property
 * names; every property has a default, so missing keys decode to those defaults. Getters derive
 * the style number and each list with its size on every read.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class TranslateOption(
    @SerialName("autoLanguagePrompt")
    val autoLanguagePrompt: String = "",
    @SerialName("prompt")
    val prompt: String = "",
    @SerialName("name")
    val name: String = "",
    @SerialName("style")
    val style: TranslateStyle = TranslateStyle.forNumber(0),
    @SerialName("targetLanguages")
    val targetLanguages: List<String> = kimiListOf(),
    @SerialName("sourceLanguages")
    val sourceLanguages: List<String> = kimiListOf(),
    @SerialName("replaces")
    val replaces: List<TranslateReplace> = kimiListOf(),
) {
    /**
     * Reads style.number on each access, so it always tracks the current style.
     */
    val styleValue: Int
        get() = style.number

    val targetLanguagesList: List<String>
        get() = targetLanguages

    /**
     * Default empty lists give a count of 0.
     */
    val targetLanguagesCount: Int
        get() = targetLanguages.size

    val sourceLanguagesList: List<String>
        get() = sourceLanguages

    val sourceLanguagesCount: Int
        get() = sourceLanguages.size

    val replacesList: List<TranslateReplace>
        get() = replaces

    val replacesCount: Int
        get() = replaces.size

    companion object {
        /**
         * A single all-default instance, created once with the companion.
         */
        val Default: TranslateOption = TranslateOption()
        /**
         * Returns that same instance, and Java callers see it as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: TranslateOption get() = Default
    }
}
