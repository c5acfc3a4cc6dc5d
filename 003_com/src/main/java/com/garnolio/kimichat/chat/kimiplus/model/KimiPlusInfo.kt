/*
 * Holds an assistant profile decoded with kotlinx.serialization from snake_case JSON keys, and
 * every field has a default, so a missing key decodes to an empty string, zero, an empty list or
 * null rather than failing. The type checks read either the optional voice config or the specialId
 * inside opts, compared against the companion constants.
 */
package com.garnolio.kimichat.chat.kimiplus.model

@kotlinx.serialization.Serializable
data class KimiPlusInfo(
    val avatar: String = "",
    @kotlinx.serialization.SerialName("file_prompt")
    val filePrompt: String = "",
    @kotlinx.serialization.SerialName("input_hint")
    val inputHint: String = "",
    @kotlinx.serialization.SerialName("history_type")
    val historyType: String = "",
    val id: String = "",
    val introduction: String = "",
    @kotlinx.serialization.SerialName("is_default")
    val isDefault: Int = 0,
    val name: String = "",
    val opts: Opts = Opts(),
    @kotlinx.serialization.SerialName("recommended_prompt")
    val recommendedPrompt: List<String> = listOf(),
    @kotlinx.serialization.SerialName("user_id")
    val userId: String = "",
    @kotlinx.serialization.SerialName("user_name")
    val userName: String = "",
    @kotlinx.serialization.SerialName("welcome_prompt")
    val welcomePrompt: String = "",

    @kotlinx.serialization.SerialName("voice_config")
    val voiceConfig: VoiceConfig? = null
) {
    /**
     * This is true whenever a voice_config object was present at all, even if its icon is empty.
     */
    fun isCallKimi(): Boolean {
        return voiceConfig != null
    }

    fun isLongKimi(): Boolean {
        return opts.specialId == SPECIAL_ID_LONG_KIMI
    }

    fun isAiPpt(): Boolean {
        return opts.specialId == SPECIAL_ID_AI_PPT
    }

    /**
     * This matches the stored value "researcher", not the word "explore".
     */
    fun isExplore(): Boolean {
        return opts.specialId == SPECIAL_ID_EXPLORE
    }
    fun isSlides(): Boolean {
        return opts.specialId == SPECIAL_ID_SLIDES
    }

    /**
     * An empty id, which is the default when the key is absent, marks the profile as invalid.
     */
    fun isValid(): Boolean {
        return id.isNotEmpty()
    }

    /**
     * A missing opts key yields an empty specialId, which matches none of the special-id checks.
     */
    @kotlinx.serialization.Serializable
    data class Opts(
        @kotlinx.serialization.SerialName("creator_name")
        val creatorName: String = "",
        @kotlinx.serialization.SerialName("ref_card")
        val refCard: Boolean = false,
        @kotlinx.serialization.SerialName("special_id")
        val specialId: String = ""
    )

    @kotlinx.serialization.Serializable
    data class VoiceConfig(
        val icon: String = "",
        @kotlinx.serialization.SerialName("show_all_subtitle")
        val showAllSubtitle: Boolean = false
    )

    companion object {
        const val SPECIAL_ID_LONG_KIMI = "long_kimi"
        const val SPECIAL_ID_AI_PPT = "ai_ppt"
        const val SPECIAL_ID_EXPLORE = "researcher"
        const val SPECIAL_ID_SLIDES = "slides"
    }
}
