/*
 * Pairs mentionable scene kinds with integer codes, and forNumber decodes a code back to its
 * constant.
 */
package com.garnolio.kimi.proto.moment.type.v1

enum class MentionableSceneType(val number: Int) {
    MENTIONABLE_SCENE_TYPE_UNSPECIFIED(0),
    MENTIONABLE_SCENE_TYPE_COMMENT_KIMI(1),
    MENTIONABLE_SCENE_TYPE_AGENT(2),
    UNRECOGNIZED(-1);

    companion object {
        /**
         * Codes outside 0..2, including -1, give UNRECOGNIZED instead of throwing, so an unknown
         * value still decodes to a constant.
         */
        fun forNumber(number: Int): MentionableSceneType = when (number) {
            0 -> MENTIONABLE_SCENE_TYPE_UNSPECIFIED
            1 -> MENTIONABLE_SCENE_TYPE_COMMENT_KIMI
            2 -> MENTIONABLE_SCENE_TYPE_AGENT
            else -> UNRECOGNIZED
        }
    }
}
