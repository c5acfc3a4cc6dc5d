/*
 * Holds a chat assistant profile decoded by kotlinx.serialization from snake_case JSON keys. Every
 * field has a default, so a key missing from the JSON decodes to an empty or zero value. The
 * computed flags classify the profile from its id, its voice config and opts.specialId.
 */
package com.garnolio.kimichat.chat.kimiplus.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KimiPlusInfo(
    val avatar: String = "",
    @SerialName("file_prompt")
    val filePrompt: String = "",
    @SerialName("history_type")
    val historyType: String = "",
    val id: String = "",
    val introduction: String = "",
    @SerialName("is_default")
    val isDefault: Int = 0,
    val name: String = "",
    val opts: Opts = Opts(),
    @SerialName("recommended_prompt")
    val recommendedPrompt: List<String> = emptyList(),
    @SerialName("user_id")
    val userId: String = "",
    @SerialName("user_name")
    val userName: String = "",
    @SerialName("welcome_prompt")
    val welcomePrompt: String = "",
    @SerialName("voice_config")
    val voiceConfig: VoiceConfig? = null,
) {
    @Serializable
    data class Opts(
        @SerialName("creator_name")
        val creatorName: String = "",
        @SerialName("ref_card")
        val refCard: Boolean = false,
        @SerialName("special_id")
        val specialId: String = "",
    )

    @Serializable
    data class VoiceConfig(
        val icon: String = "",
        @SerialName("show_all_subtitle")
        val showAllSubtitle: Boolean = false,
    )

    /**
     * This is true whenever voice_config is present, even if its own fields hold only defaults.
     */
    val isCallKimi: Boolean
        get() = voiceConfig != null

    /**
     * specialId is compared with the companion constants, so an empty or unrecognised value makes
     * both isLongKimi and isAiPpt false.
     */
    val isLongKimi: Boolean
        get() = opts.specialId == SPECIAL_ID_LONG_KIMI

    val isAiPpt: Boolean
        get() = opts.specialId == SPECIAL_ID_AI_PPT

    /**
     * isKimiPlus and isValid use the same test, so the default empty id makes both false.
     */
    val isKimiPlus: Boolean
        get() = !id.isEmpty()

    val isValid: Boolean
        get() = !id.isEmpty()

    companion object {
        const val SPECIAL_ID_LONG_KIMI = "long_kimi"
        const val SPECIAL_ID_AI_PPT = "ai_ppt"
    }
}
