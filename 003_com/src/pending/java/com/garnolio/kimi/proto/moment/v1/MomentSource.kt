/*
 * Lists the moment sources as enum constants, each carrying its wire number. forNumber maps an
 * integer back to a constant, and any value outside 0–7 yields UNRECOGNIZED. That constant's own
 * number is -1, so forNumber(n).number equals n only for known values.
 */
package com.garnolio.kimi.proto.moment.v1

/**
 * 动态来源 枚举值
 */
enum class MomentSource(val number: Int) {
    /**
     * < 未指定来源
     *
     * `MOMENT_SOURCE_UNSPECIFIED = 0;`
     */
    MOMENT_SOURCE_UNSPECIFIED(0),

    /**
     * < 用户发布
     *
     * `MOMENT_SOURCE_USER = 1;`
     */
    MOMENT_SOURCE_USER(1),

    /**
     * < AI 发布
     *
     * `MOMENT_SOURCE_AI = 2;`
     */
    MOMENT_SOURCE_AI(2),

    /**
     * < 从对话中创建
     *
     * `MOMENT_SOURCE_CHAT = 3;`
     */
    MOMENT_SOURCE_CHAT(3),

    /**
     * < 合作方发布
     *
     * `MOMENT_SOURCE_PARTNER = 4;`
     */
    MOMENT_SOURCE_PARTNER(4),

    /**
     * < 管理员发布
     *
     * `MOMENT_SOURCE_ADMIN = 5;`
     */
    MOMENT_SOURCE_ADMIN(5),

    /**
     * < 研究员发布
     *
     * `MOMENT_SOURCE_RESEARCHER = 6;`
     */
    MOMENT_SOURCE_RESEARCHER(6),

    /**
     * < Koder 发布
     *
     * `MOMENT_SOURCE_KODER = 7;`
     */
    MOMENT_SOURCE_KODER(7),

    /**
     * < Any number without a known value.
     */
    UNRECOGNIZED(-1);

    companion object {
        /**
         * For example, forNumber(3) gives MOMENT_SOURCE_CHAT, while forNumber(8) and forNumber(-1)
         * both give UNRECOGNIZED.
         */
        fun forNumber(value: Int): MomentSource = when (value) {
            0 -> MOMENT_SOURCE_UNSPECIFIED
            1 -> MOMENT_SOURCE_USER
            2 -> MOMENT_SOURCE_AI
            3 -> MOMENT_SOURCE_CHAT
            4 -> MOMENT_SOURCE_PARTNER
            5 -> MOMENT_SOURCE_ADMIN
            6 -> MOMENT_SOURCE_RESEARCHER
            7 -> MOMENT_SOURCE_KODER
            else -> UNRECOGNIZED
        }
    }
}
