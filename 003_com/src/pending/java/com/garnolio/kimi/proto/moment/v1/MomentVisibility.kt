/*
 * Visibility of a moment, each constant paired with an integer code that forNumber converts back
 * to a constant.
 */
package com.garnolio.kimi.proto.moment.v1

public enum class MomentVisibility(
    public val number: Int,
) {
    MOMENT_VISIBILITY_UNSPECIFIED(0),
    MOMENT_VISIBILITY_PUBLIC(1),
    MOMENT_VISIBILITY_SELF(2),
    UNRECOGNIZED(-1),
    ;

    public companion object {
        /**
         * Unknown codes such as 3 or -5 map to UNRECOGNIZED instead of throwing.
         */
        public fun forNumber(`value`: Int): MomentVisibility = when (value) {
            0 -> MOMENT_VISIBILITY_UNSPECIFIED
            1 -> MOMENT_VISIBILITY_PUBLIC
            2 -> MOMENT_VISIBILITY_SELF
            else -> UNRECOGNIZED
        }
    }
}
