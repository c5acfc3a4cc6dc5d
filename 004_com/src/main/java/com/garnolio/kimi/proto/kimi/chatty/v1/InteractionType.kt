/*
 * A closed set of interaction kinds, each with an index, a wire number and a name, plus
 * UNRECOGNIZED for values outside that set. The companion maps names and numbers to these objects
 * for the shared EnumType machinery. Serializer passes that companion to EnumTypeKSerializer, so
 * kotlinx.serialization encodes and decodes through the same mappings.
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

@Serializable(with = InteractionType.Serializer::class)
sealed class InteractionType(
    index: Int,
    number: Int,
    name: String,
    isKnown: Boolean = true
) : EnumType<InteractionType>(index, number, name, isKnown) {
    data object INTERACTION_TYPE_UNSPECIFIED : InteractionType(0, 0, "INTERACTION_TYPE_UNSPECIFIED")

    data object INTERACTION_TYPE_LBS : InteractionType(1, 1, "INTERACTION_TYPE_LBS")

    data object INTERACTION_TYPE_GENERIC_TOOL : InteractionType(2, 2, "INTERACTION_TYPE_GENERIC_TOOL")

    data object INTERACTION_TYPE_SLIDES_OUTLINE : InteractionType(3, 3, "INTERACTION_TYPE_SLIDES_OUTLINE")

    /**
     * Holds any number or name that does not match a known object. It always has index 4 and
     * isKnown = false, so unknown values are kept rather than rejected.
     */
    data class UNRECOGNIZED(
        override val number: Int,
        override val name: String
    ) : InteractionType(4, number, name, false)

    companion object : EnumCompanion<InteractionType>() {
        val _entriesForJs: List<InteractionType>
            get() = super.entries

        /**
         * Lists only the four known objects. UNRECOGNIZED is left out because a new instance of it
         * is created for each unknown value.
         */
        override fun buildEntries(): List<InteractionType> = kimiListOf(
            INTERACTION_TYPE_UNSPECIFIED,
            INTERACTION_TYPE_LBS,
            INTERACTION_TYPE_GENERIC_TOOL,
            INTERACTION_TYPE_SLIDES_OUTLINE
        )

        override fun unrecognized(
            number: Int,
            name: String
        ): InteractionType = UNRECOGNIZED(number, name)

        override fun forName(name: String): InteractionType = when (name) {
            "INTERACTION_TYPE_UNSPECIFIED" -> INTERACTION_TYPE_UNSPECIFIED
            "INTERACTION_TYPE_LBS" -> INTERACTION_TYPE_LBS
            "INTERACTION_TYPE_GENERIC_TOOL" -> INTERACTION_TYPE_GENERIC_TOOL
            "INTERACTION_TYPE_SLIDES_OUTLINE" -> INTERACTION_TYPE_SLIDES_OUTLINE
            else -> unrecognized(name = name)
        }

        /**
         * For example, 2 gives INTERACTION_TYPE_GENERIC_TOOL, while 7 falls through to
         * unrecognized and becomes an UNRECOGNIZED carrying number 7.
         */
        override fun forNumber(number: Int): InteractionType = when (number) {
            0 -> INTERACTION_TYPE_UNSPECIFIED
            1 -> INTERACTION_TYPE_LBS
            2 -> INTERACTION_TYPE_GENERIC_TOOL
            3 -> INTERACTION_TYPE_SLIDES_OUTLINE
            else -> unrecognized(number)
        }
    }

    class Serializer : EnumTypeKSerializer<InteractionType>(InteractionType)
}
