/*
 * Describes a serializable request for one page of a chat's messages, with an optional direction
 * and an optional starting message id. The two optional fields keep null as "unset". Public
 * getters substitute defaults, and the has flags report whether a value was given. Direction maps
 * wire numbers and names to singleton objects and keeps unmatched values as UNRECOGNIZED
 * instances. Its Serializer hands both lookups to the companion.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListMessagesRequest(
    val chatId: String = "",
    val pageSize: Int = 0,
    val pageToken: String = "",
    @SerialName("direction")
    val _direction: Direction? = null,
    @SerialName("startMessageId")
    val _startMessageId: String? = null,
) {
    /**
     * Falls back to the entry for number 0, DIRECTION_UNSPECIFIED, when unset, so readers never
     * get null.
     */
    val direction: Direction
        get() = _direction ?: Direction.forNumber(0)

    /**
     * Tells an explicit DIRECTION_UNSPECIFIED apart from an absent field, which direction alone
     * cannot do.
     */
    val hasDirection: Boolean
        get() = _direction != null

    val directionValue: Int
        get() = direction.number

    /**
     * Empty when absent; check hasStartMessageId to tell an explicit empty id from a missing one.
     */
    val startMessageId: String
        get() = _startMessageId ?: ""

    val hasStartMessageId: Boolean
        get() = _startMessageId != null

    @Serializable(with = Direction.Serializer::class)
    sealed class Direction private constructor(
        index: Int,
        number: Int,
        name: String,
        isRecognized: Boolean = true
    ) : EnumType<Direction>(index, number, name, isRecognized) {
        object DIRECTION_UNSPECIFIED : Direction(0, 0, "DIRECTION_UNSPECIFIED")

        object DIRECTION_FORWARD : Direction(1, 1, "DIRECTION_FORWARD")

        object DIRECTION_BACKWARD : Direction(2, 2, "DIRECTION_BACKWARD")

        /**
         * Keeps the received number and name so unknown values survive. Every instance shares
         * index 3 and is flagged as not recognized.
         */
        data class UNRECOGNIZED(
            override val number: Int,
            override val name: String
        ) : Direction(3, number, name, false)

        class Serializer : EnumTypeKSerializer<Direction>(Direction.Companion)

        companion object : EnumCompanion<Direction>() {
            val _entriesForJs: List<Direction>
                get() = entries

            override fun unrecognized(number: Int, name: String): Direction {
                return Direction.UNRECOGNIZED(number, name)
            }

            /**
             * For example, 2 gives DIRECTION_BACKWARD, while 7 gives an UNRECOGNIZED carrying 7.
             */
            override fun forNumber(number: Int): Direction {
                return when (number) {
                    0 -> Direction.DIRECTION_UNSPECIFIED
                    1 -> Direction.DIRECTION_FORWARD
                    2 -> Direction.DIRECTION_BACKWARD
                    else -> unrecognized(number)
                }
            }

            override fun forName(name: String): Direction {
                return when (name) {
                    "DIRECTION_FORWARD" -> Direction.DIRECTION_FORWARD
                    "DIRECTION_BACKWARD" -> Direction.DIRECTION_BACKWARD
                    "DIRECTION_UNSPECIFIED" -> Direction.DIRECTION_UNSPECIFIED
                    else -> unrecognized(name = name)
                }
            }

            /**
             * Lists only the three known entries, so UNRECOGNIZED values never appear here.
             */
            override fun buildEntries(): List<Direction> {
                return kimiListOf(Direction.DIRECTION_UNSPECIFIED, Direction.DIRECTION_FORWARD, Direction.DIRECTION_BACKWARD)
            }
        }
    }

    companion object {

        /**
         * Shared instance with every field at its default and both optional fields unset.
         */
        val Default: ListMessagesRequest = ListMessagesRequest()
        @get:JvmName("getDefaultInstance")
        val default: ListMessagesRequest get() = Default
    }
}
