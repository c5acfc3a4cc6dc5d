/*
 * Holds a slides outline reply as a single action, serialized under the key "action". The action
 * defaults to forNumber(0), which is ACTION_UNSPECIFIED, so Default equals a reply built with no
 * arguments.
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Slides 大纲的回复
 */
@Stable
@Serializable
data class SlidesOutlineReply(
    @SerialName("action")
    val action: Action = Action.forNumber(0),
) {
    /**
     * Exposes the raw number, so an UNRECOGNIZED action reads as -1.
     */
    val actionValue: Int
        get() = action.number
    @Serializable(with = Action.Serializer::class)
    @KeepGeneratedSerializer
    enum class Action(val number: Int) {
        ACTION_UNSPECIFIED(0),
        ACTION_CONTINUE(1),
        ACTION_INTERRUPT(2),
        UNRECOGNIZED(-1),
        ;

        companion object {
            /**
             * Only 0, 1 and 2 match a constant; any other number, such as 5, maps to UNRECOGNIZED.
             */
            fun forNumber(number: Int): Action {
                return when(number) {
                    0 -> Action.ACTION_UNSPECIFIED
                    1 -> Action.ACTION_CONTINUE
                    2 -> Action.ACTION_INTERRUPT
                    else -> Action.UNRECOGNIZED
                }
            }
        }

        internal class Serializer: com.garnolio.kimi.proto.EnumKSerializer<Action>(Action.generatedSerializer(), Action.entries, Action::forNumber)
    }

    companion object {
        val Default: SlidesOutlineReply = SlidesOutlineReply()
    }
}
