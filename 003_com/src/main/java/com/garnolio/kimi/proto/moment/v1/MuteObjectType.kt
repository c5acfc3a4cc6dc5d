/*
 * Maps integer codes to kinds of mute target, where moment is the only kind besides unspecified.
 */
package com.garnolio.kimi.proto.moment.v1

enum class MuteObjectType(
    val number: Int
) {
    MUTE_OBJECT_TYPE_UNSPECIFIED(0),
    MUTE_OBJECT_TYPE_MOMENT(1),
    UNRECOGNIZED(-1);

    companion object {
        /**
         * Codes other than 0 and 1, such as 2, return UNRECOGNIZED rather than failing.
         */
        fun forNumber(number: Int): MuteObjectType = when (number) {
            0 -> MUTE_OBJECT_TYPE_UNSPECIFIED
            1 -> MUTE_OBJECT_TYPE_MOMENT
            else -> UNRECOGNIZED
        }
    }
}
