/*
 * Pairs link kinds with integer codes, and forNumber turns a code back into its constant.
 */
package com.garnolio.kimi.proto.moment.type.v1

enum class LinkType(val number: Int) {
    LINK_TYPE_UNSPECIFIED(0),
    LINK_TYPE_MOMENT(1),
    UNRECOGNIZED(-1);

    companion object {
        /**
         * Any code but 0 or 1, e.g. 5, gives UNRECOGNIZED rather than throwing.
         */
        fun forNumber(number: Int): LinkType = when (number) {
            0 -> LINK_TYPE_UNSPECIFIED
            1 -> LINK_TYPE_MOMENT
            else -> UNRECOGNIZED
        }
    }
}
