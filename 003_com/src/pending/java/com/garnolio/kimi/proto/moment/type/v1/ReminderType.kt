/*
 * Maps integer codes to reminder kinds, each constant storing its code in number.
 */
package com.garnolio.kimi.proto.moment.type.v1

/** 提醒类型 */
enum class ReminderType(val number: Int) {
    /** 未指定类型 */
    REMINDER_TYPE_UNSPECIFIED(0),

    /** 新互动 */
    REMINDER_TYPE_NEW_ENGAGEMENT(1),

    /** 新关注动态 */
    REMINDER_TYPE_NEW_FOLLOW_FEED(2),

    /** 未匹配到已知的枚举值 */
    UNRECOGNIZED(-1);

    companion object {
        public fun forNumber(value: Int): ReminderType {
            // Codes outside 0 to 2 fall to UNRECOGNIZED, so forNumber(5).number returns -1, not 5,
            // and the original value cannot be recovered.
            val result: ReminderType = when (value) {
                0 -> REMINDER_TYPE_UNSPECIFIED
                1 -> REMINDER_TYPE_NEW_ENGAGEMENT
                2 -> REMINDER_TYPE_NEW_FOLLOW_FEED
                else -> {
                    UNRECOGNIZED
                }
            }
            return result
        }
    }
}
