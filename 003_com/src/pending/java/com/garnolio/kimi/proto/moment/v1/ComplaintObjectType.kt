/*
 * Numbers the kinds of object a complaint can target, a moment, a comment or a user, with 0 left
 * unspecified.
 */
package com.garnolio.kimi.proto.moment.v1

// 投诉对象类型枚举
// 用于指定投诉举报的对象类型
enum class ComplaintObjectType(val number: Int) {
    COMPLAINT_OBJECT_TYPE_UNSPECIFIED(0),
    COMPLAINT_OBJECT_TYPE_MOMENT(1),
    COMPLAINT_OBJECT_TYPE_COMMENT(2),
    COMPLAINT_OBJECT_TYPE_USER(3),
    UNRECOGNIZED(-1)
    ;

    companion object {
        /**
         * Reverse lookup from the wire number, where 7 or any other unknown value gives
         * UNRECOGNIZED rather than an error.
         */
        fun forNumber(value: Int): ComplaintObjectType {
            return when (value) {
                0 -> COMPLAINT_OBJECT_TYPE_UNSPECIFIED
                1 -> COMPLAINT_OBJECT_TYPE_MOMENT
                2 -> COMPLAINT_OBJECT_TYPE_COMMENT
                3 -> COMPLAINT_OBJECT_TYPE_USER
                else -> UNRECOGNIZED
            }
        }
    }
}
