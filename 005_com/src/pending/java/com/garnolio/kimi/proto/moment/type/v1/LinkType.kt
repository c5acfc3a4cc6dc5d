/*
 * Link kinds with fixed wire numbers, mapped back from numbers by forNumber; serialization goes
 * through a nested serializer built on the generated one.
 */
package com.garnolio.kimi.proto.moment.type.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = LinkType.Serializer::class)
enum class LinkType(val number: Int) {
    LINK_TYPE_UNSPECIFIED(0),
    LINK_TYPE_MOMENT(1),
    UNRECOGNIZED(-1),
    ;

    companion object {
        /**
         * Any number but 0 or 1, e.g. 7 or -1, yields UNRECOGNIZED, so lookup never throws.
         */
        fun forNumber(value: Int): LinkType {
            return when (value) {
                0 -> LINK_TYPE_UNSPECIFIED
                1 -> LINK_TYPE_MOMENT
                else -> UNRECOGNIZED
            }
        }
    }

    /**
     * Passes EnumKSerializer the generated serializer, all constants and forNumber; the opt-in
     * covers the experimental generated-serializer API.
     */
    @OptIn(ExperimentalSerializationApi::class)
    class Serializer : EnumKSerializer<LinkType>(
        LinkType.generatedSerializer(),
        LinkType.entries,
        LinkType.Companion::forNumber,
    )
}
