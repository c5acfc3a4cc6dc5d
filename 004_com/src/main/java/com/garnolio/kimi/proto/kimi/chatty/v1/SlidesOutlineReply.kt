/*
 * Models a reply message holding one Action, serialized under the key "action". Action is a closed
 * set of three known cases plus UNRECOGNIZED, which keeps any other wire number or name instead of
 * failing. The companion maps numbers and names to cases.
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 用户回复消息
 */
@Serializable
@Stable
public data class SlidesOutlineReply(
    @SerialName("action")
    val action: Action = Action.forNumber(0),
) {
    /**
     * Wire number of action: for example 2 for ACTION_INTERRUPT, or the kept number for an
     * UNRECOGNIZED value.
     */
    val actionValue: Int
        get() = action.number

    public companion object {
        /**
         * Shared instance whose action is ACTION_UNSPECIFIED, the value forNumber(0) returns.
         */
        public val Default: SlidesOutlineReply = SlidesOutlineReply()
        @get:JvmName("getDefaultInstance")
        val default: SlidesOutlineReply get() = Default
    }

    @Serializable(with = Action.Serializer::class)
    public sealed class Action(
        ordinal: Int,
        number: Int,
        name: String,
        recognized: Boolean = true,
    ) : EnumType<Action>(ordinal, number, name, recognized) {
        public companion object : EnumCompanion<Action>() {
            public val _entriesForJs: List<Action>
                get() = entries

            /**
             * Listed in the same order as the ordinals 0, 1 and 2 given to the objects below.
             */
            override fun buildEntries(): List<Action> = kimiListOf(
                ACTION_UNSPECIFIED,
                ACTION_CONTINUE,
                ACTION_INTERRUPT,
            )

            override fun unrecognized(number: Int, name: String): Action = UNRECOGNIZED(number, name)

            override fun forName(name: String): Action = when (name) {
                "ACTION_UNSPECIFIED" -> ACTION_UNSPECIFIED
                "ACTION_CONTINUE" -> ACTION_CONTINUE
                "ACTION_INTERRUPT" -> ACTION_INTERRUPT
                else -> unrecognized(name = name)
            }

            /**
             * An unknown number such as 7 becomes UNRECOGNIZED(7, …) rather than throwing.
             */
            override fun forNumber(number: Int): Action = when (number) {
                0 -> ACTION_UNSPECIFIED
                1 -> ACTION_CONTINUE
                2 -> ACTION_INTERRUPT
                else -> unrecognized(number = number)
            }
        }

        public object ACTION_UNSPECIFIED : Action(0, 0, "ACTION_UNSPECIFIED")

        public object ACTION_CONTINUE : Action(1, 1, "ACTION_CONTINUE")

        public object ACTION_INTERRUPT : Action(2, 2, "ACTION_INTERRUPT")

        /**
         * Every unknown value shares ordinal 3, one past the known cases, and is marked not
         * recognized; equality comes from number and name.
         */
        public data class UNRECOGNIZED(
            override val number: Int,
            override val name: String,
        ) : Action(3, number, name, false)

        /**
         * Passes the Action companion to EnumTypeKSerializer.
         */
        public class Serializer :
            EnumTypeKSerializer<Action>(Action)
    }
}
