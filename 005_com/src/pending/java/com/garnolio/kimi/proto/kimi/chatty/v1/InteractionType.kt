/*
 * Maps interaction message types to wire numbers and back. Each constant carries its number, and
 * forNumber turns a number into a constant. The nested Serializer gives EnumKSerializer three
 * things: the generated serializer, the entries list and forNumber.
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

/**
 * 交互消息类型
 */
@Serializable(with = InteractionType.Serializer::class)
@KeepGeneratedSerializer
enum class InteractionType(val number: Int) {
    INTERACTION_TYPE_UNSPECIFIED(0),
    INTERACTION_TYPE_LBS(1),
    INTERACTION_TYPE_GENERIC_TOOL(2),
    INTERACTION_TYPE_SLIDES_OUTLINE(3),
    UNRECOGNIZED(-1),
    ;

    companion object {
        /**
         * Any number outside 0 to 3, such as 7, falls through to UNRECOGNIZED instead of throwing.
         */
        fun forNumber(number: Int): InteractionType {
            return when(number) {
                0 -> InteractionType.INTERACTION_TYPE_UNSPECIFIED
                1 -> InteractionType.INTERACTION_TYPE_LBS
                2 -> InteractionType.INTERACTION_TYPE_GENERIC_TOOL
                3 -> InteractionType.INTERACTION_TYPE_SLIDES_OUTLINE
                else -> InteractionType.UNRECOGNIZED
            }
        }
    }

    internal class Serializer: com.garnolio.kimi.proto.EnumKSerializer<InteractionType>(InteractionType.generatedSerializer(), InteractionType.entries, InteractionType::forNumber)
}
