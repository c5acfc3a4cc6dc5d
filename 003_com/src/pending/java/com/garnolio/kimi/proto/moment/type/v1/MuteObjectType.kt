/*
 * Maps integer codes to mute object kinds, each constant keeping its code in number so values
 * convert both ways.
 */
package com.garnolio.kimi.proto.moment.type.v1

/** 屏蔽对象类型 */
enum class MuteObjectType(val number: Int) {
    /** 未指定类型 */
    MUTE_OBJECT_TYPE_UNSPECIFIED(0),

    /** 动态 */
    MUTE_OBJECT_TYPE_MOMENT(1),

    /** AIGC 动态内容 */
    MUTE_OBJECT_TYPE_AIGC_MOMENT_CONTENT(2),

    /** Bot 评论 */
    MUTE_OBJECT_TYPE_BOT_COMMENT(3),

    /** 未匹配到已知的枚举值 */
    UNRECOGNIZED(-1);

    companion object {
        public fun forNumber(value: Int): MuteObjectType {
            // Unknown codes never throw: 7 gives UNRECOGNIZED, whose number is -1, so the original
            // code is lost.
            val result = when (value) {
                0 -> MUTE_OBJECT_TYPE_UNSPECIFIED
                1 -> MUTE_OBJECT_TYPE_MOMENT
                2 -> MUTE_OBJECT_TYPE_AIGC_MOMENT_CONTENT
                3 -> MUTE_OBJECT_TYPE_BOT_COMMENT
                else -> UNRECOGNIZED
            }

            return result
        }
    }
}
