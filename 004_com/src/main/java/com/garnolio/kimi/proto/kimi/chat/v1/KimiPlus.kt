/*
 * Describes a chat assistant profile and its agent modes as immutable, serializable value types.
 * Every constructor parameter has a default, so any field absent from the payload takes its
 * default value. The optional scene icon is stored as a nullable field under its wire name. A
 * public getter replaces a missing icon with a shared default, and a flag reports whether the icon
 * was present. The mode type is a sealed enum: numbers or names outside its known set become
 * UNRECOGNIZED values that keep what was received.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimi.file.v1.Preset
import com.garnolio.kimi.proto.userctx.v1.Membership
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class KimiPlus(
    public val id: String = "",
    public val name: String = "",
    public val avatarUrl: String = "",
    public val introduction: String = "",
    public val greeting: String = "",
    public val filePrompt: String = "",
    public val category: String = "",
    public val specialId: String = "",
    public val recommended: Boolean = false,
    public val pinned: Boolean = false,
    public val creatorName: String = "",
    public val deprecated: Boolean = false,
    public val inputPlaceholder: String = "",
    @SerialName(value = "sceneIconUrl") public val _sceneIconUrl: ThemedIcon? = null,
    public val scenario: Scenario = Scenario.forNumber(0),
    public val filePreset: Preset = Preset.forNumber(0),
    public val recommendedPrompts: List<String> = com.garnolio.kimi.proto.kimiListOf(),
    public val agentModes: List<AgentMode> = com.garnolio.kimi.proto.kimiListOf(),
) {
    /**
     * Callers never see null here. Use hasSceneIconUrl to tell an omitted icon apart from one that
     * equals ThemedIcon.default.
     */
    public val sceneIconUrl: ThemedIcon
        get() = _sceneIconUrl ?: ThemedIcon.default

    public val hasSceneIconUrl: Boolean
        get() = _sceneIconUrl != null

    public val scenarioValue: Int
        get() = scenario.number

    public val filePresetValue: Int
        get() = filePreset.number

    /**
     * Returns the same list instance as recommendedPrompts, not a copy.
     */
    public val recommendedPromptsList: List<String>
        get() = recommendedPrompts

    public val recommendedPromptsCount: Int
        get() = recommendedPrompts.size

    public val agentModesList: List<AgentMode>
        get() = agentModes

    public val agentModesCount: Int
        get() = agentModes.size

    public companion object {
        /**
         * Built once when the companion initializes, so every read of default returns this one
         * all-defaults instance.
         */
        private val Default: KimiPlus = KimiPlus()

        public val `default`: KimiPlus
            get() = Default
    }

    @Serializable
    @Stable
    public data class AgentMode(
        public val displayName: String = "",
        public val description: String = "",
        public val type: Type = Type.forNumber(0),
        public val minMembershipLevel: Membership.Level = Membership.Level.forNumber(0),
        public val greeting: String = "",
    ) {
        /**
         * For a mode decoded with no type, type is TYPE_UNSPECIFIED, so this returns 0.
         */
        public val typeValue: Int
            get() = type.number

        public val minMembershipLevelValue: Int
            get() = minMembershipLevel.number

        public companion object {
            private val Default: AgentMode = AgentMode()

            public val `default`: AgentMode
                get() = Default
        }

        @Serializable(with = Type.Serializer::class)
        public sealed class Type(
            ordinal: Int,
            number: Int,
            name: String,
            experimental: Boolean = true,
        ) : EnumType<Type>(ordinal, number, name, experimental) {
            public object TYPE_UNSPECIFIED : Type(0, 0, "TYPE_UNSPECIFIED")

            public object TYPE_NORMAL : Type(1, 1, "TYPE_NORMAL")

            public object TYPE_ULTRA : Type(2, 2, "TYPE_ULTRA")

            /**
             * Carries any number or name outside the three known entries. It always uses ordinal 3
             * and passes false for experimental, while the known entries take the constructor
             * default of true.
             */
            public data class UNRECOGNIZED(
                override val number: Int,
                override val name: String,
            ) : Type(3, number, name, false)

            public companion object : EnumCompanion<Type>() {
                /**
                 * Lists only the known singletons in number order. UNRECOGNIZED instances are
                 * created on demand and never appear here.
                 */
                protected override fun buildEntries(): List<Type> = com.garnolio.kimi.proto.kimiListOf(
                    TYPE_UNSPECIFIED, TYPE_NORMAL, TYPE_ULTRA)

                public val _entriesForJs: List<Type>
                    get() = super.entries

                public override fun unrecognized(number: Int, name: String): Type = UNRECOGNIZED(number, name)

                /**
                 * Maps wire numbers to singletons. For example, 2 yields TYPE_ULTRA, while 7
                 * yields an UNRECOGNIZED that carries 7.
                 */
                public override fun forNumber(
                    number: Int
                ): Type = when(number) {
                    0 -> TYPE_UNSPECIFIED
                    1 -> TYPE_NORMAL
                    2 -> TYPE_ULTRA
                    else -> unrecognized(number)
                }

                /**
                 * Matches the exact uppercase names only, so "type_normal" falls through to
                 * unrecognized.
                 */
                public override fun forName(name: String): Type = when(name) {
                    "TYPE_ULTRA" -> TYPE_ULTRA
                    "TYPE_UNSPECIFIED" -> TYPE_UNSPECIFIED
                    "TYPE_NORMAL" -> TYPE_NORMAL
                    else -> unrecognized(name = name)
                }
            }

            public class Serializer : EnumTypeKSerializer<Type>(Companion)
        }
    }
}
