/*
 * Holds a serializable, Compose-stable model of a chat assistant profile and its agent modes, and
 * every field has a default. The optional scene icon is stored as a nullable field and read
 * through an accessor that never returns null, alongside a flag that tells whether it was present.
 * Agent mode types map integer numbers to enum entries through forNumber, and the custom
 * serializer hands that lookup to EnumKSerializer together with the generated serializer.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumKSerializer
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.userctx.v1.Membership
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class KimiPlus(
    val id: String = "",
    val name: String = "",
    val avatarUrl: String = "",
    val introduction: String = "",
    val greeting: String = "",
    val filePrompt: String = "",
    val category: String = "",
    val specialId: String = "",
    val recommended: Boolean = false,
    val pinned: Boolean = false,
    val creatorName: String = "",
    val deprecated: Boolean = false,
    val inputPlaceholder: String = "",
    @SerialName("sceneIconUrl") val _sceneIconUrl: ThemedIcon? = null,
    val recommendedPrompts: List<String> = kimiListOf(),
    val agentModes: List<AgentMode> = kimiListOf(),
) {
    /**
     * Falls back to ThemedIcon.default when no sceneIconUrl was set, so use hasSceneIconUrl to
     * tell a sent icon from the fallback.
     */
    val sceneIconUrl: ThemedIcon
        get() = _sceneIconUrl ?: ThemedIcon.default
    val hasSceneIconUrl: Boolean
        get() = _sceneIconUrl != null
    val recommendedPromptsList: List<String>
        get() = recommendedPrompts
    val recommendedPromptsCount: Int
        get() = recommendedPrompts.size
    val agentModesList: List<AgentMode>
        get() = agentModes
    val agentModesCount: Int
        get() = agentModes.size

    companion object {
        val default: KimiPlus = KimiPlus()
    }

    @Serializable
    @Stable
    data class AgentMode(
        val displayName: String = "",
        val description: String = "",
        val type: Type = Type.forNumber(0),
        val minMembershipLevel: Membership.Level = Membership.Level.forNumber(0),
        val greeting: String = "",
    ) {
        /**
         * UNRECOGNIZED yields -1 here, so the number first passed to forNumber, such as 7, is
         * lost.
         */
        val typeValue: Int
            get() = type.number
        val minMembershipLevelValue: Int
            get() = minMembershipLevel.number

        companion object {
            val default: AgentMode = AgentMode()
        }

        @KeepGeneratedSerializer
        @Serializable(Type.Serializer::class)
        enum class Type(
            val number: Int,
        ) {
            TYPE_UNSPECIFIED(0),
            TYPE_NORMAL(1),
            TYPE_ULTRA(2),
            UNRECOGNIZED(-1),
            ;

            companion object {
                /**
                 * Any number other than 0, 1 or 2 maps to UNRECOGNIZED; for example, 7 gives
                 * UNRECOGNIZED and -1 does too.
                 */
                fun forNumber(number: Int): Type
                    = when (number) {
                        0 -> TYPE_UNSPECIFIED
                        1 -> TYPE_NORMAL
                        2 -> TYPE_ULTRA
                        else -> UNRECOGNIZED
                    }
            }

            /**
             * Passes the generated serializer, all entries and forNumber to EnumKSerializer.
             */
            class Serializer: EnumKSerializer<Type>(Type.generatedSerializer(), Type.entries, Companion::forNumber)
        }
    }
}
