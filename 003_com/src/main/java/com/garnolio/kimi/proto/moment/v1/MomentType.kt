/*
 * Maps integer codes to kinds of moment: each constant stores its code in number, and forNumber
 * turns a code back into its constant.
 */
package com.garnolio.kimi.proto.moment.v1

enum class MomentType(
    val number: Int
) {
    MOMENT_TYPE_UNSPECIFIED(0),
    MOMENT_TYPE_TEXT(1),
    MOMENT_TYPE_IMAGE(2),
    MOMENT_TYPE_EXTERNAL_LINK(3),
    MOMENT_TYPE_CHAT(4),
    UNRECOGNIZED(-1);

    companion object {
        /**
         * Any code outside 0 to 4 yields UNRECOGNIZED instead of throwing; for example,
         * forNumber(7) returns UNRECOGNIZED.
         */
        fun forNumber(number: Int): MomentType = when (number) {
            0 -> MOMENT_TYPE_UNSPECIFIED
            1 -> MOMENT_TYPE_TEXT
            2 -> MOMENT_TYPE_IMAGE
            3 -> MOMENT_TYPE_EXTERNAL_LINK
            4 -> MOMENT_TYPE_CHAT
            else -> UNRECOGNIZED
        }
    }
}
