/*
 * Models a suggestion action as a serializable data class: a numbered type plus value and extra
 * strings, all defaulting to unspecified or empty. The nested enum's serializer passes the
 * generated serializer, the entries and forNumber to EnumKSerializer, and forNumber maps any
 * number outside 0 to 3 to UNRECOGNIZED.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class Action(
    @SerialName("type")
    val type: Type = Type.TYPE_UNSPECIFIED,
    @SerialName("value")
    val value: String = "",
    @SerialName("extra")
    val extra: String = "",
) {
    /**
     * Exposes the enum's own number, so an UNRECOGNIZED type reports -1 rather than the number
     * that produced it.
     */
    val typeValue: Int
        get() = type.number

    @Serializable(with = Type.Serializer::class)
    @KeepGeneratedSerializer
    enum class Type(val number: Int) {
        TYPE_UNSPECIFIED(0),
        TYPE_SCENARIO(1),
        TYPE_CUSTOM(2),
        TYPE_LINK(3),
        UNRECOGNIZED(-1);

        // Wraps the generated serializer, mapping wire numbers through forNumber.
        class Serializer : EnumKSerializer<Type>(
            generatedSerializer(),
            entries,
            Companion::forNumber,
        )

        companion object {
            @Suppress("MagicNumber")
            fun forNumber(value: Int): Type = when (value) {
                0 -> TYPE_UNSPECIFIED
                1 -> TYPE_SCENARIO
                2 -> TYPE_CUSTOM
                3 -> TYPE_LINK
                else -> UNRECOGNIZED
            }
        }
    }

    companion object {
        /**
         * Shared instance with every field at its default: TYPE_UNSPECIFIED, empty value and
         * extra.
         */
        val Default: Action = Action()
    }
}
