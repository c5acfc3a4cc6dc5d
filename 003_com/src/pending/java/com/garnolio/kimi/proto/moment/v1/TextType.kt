/*
 * Text types, each tied to a fixed integer; forNumber maps an integer back to its constant.
 */
package com.garnolio.kimi.proto.moment.v1

enum class TextType(public val number: Int) {
    TEXT_TYPE_UNSPECIFIED(0),
    TEXT_TYPE_MARKDOWN(1),
    TEXT_TYPE_PLAIN_TEXT(2),
    UNRECOGNIZED(-1),
    ;

    companion object {
        /**
         * Any number other than 0, 1 or 2, including -1, falls through to UNRECOGNIZED.
         */
        fun forNumber(number: Int): TextType = when (number) {
            0 -> TEXT_TYPE_UNSPECIFIED
            1 -> TEXT_TYPE_MARKDOWN
            2 -> TEXT_TYPE_PLAIN_TEXT
            else -> UNRECOGNIZED
        }
    }
}
