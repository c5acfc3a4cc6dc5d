/*
 * Hashtag types, each tagged with a fixed wire number, with forNumber for the reverse lookup and a
 * Serializer built around it.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@Serializable(with = HashtagType.Serializer::class)
@KeepGeneratedSerializer
enum class HashtagType(
    val number: Int,
) {
    HASHTAG_TYPE_UNSPECIFIED(0),
    HASHTAG_TYPE_USER(1),
    HASHTAG_TYPE_ADMIN(2),
    UNRECOGNIZED(-1),
    ;

    class Serializer : EnumKSerializer<HashtagType>(generatedSerializer(), entries, ::forNumber)

    companion object {
        /**
         * UNRECOGNIZED's own -1 has no branch, so forNumber(-1) still returns UNRECOGNIZED through
         * else, as does any other unmatched value such as 3.
         */
        fun forNumber(value: Int): HashtagType =
            when (value) {
                0 -> HASHTAG_TYPE_UNSPECIFIED
                1 -> HASHTAG_TYPE_USER
                2 -> HASHTAG_TYPE_ADMIN
                else -> UNRECOGNIZED
            }
    }
}
