/*
 * Maps an integer experiment value to one of seven call-feature groups through parse, and each
 * query method derives a feature flag from the group alone, so any group other than Group0 enables
 * calling.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.common.osVersionTool

/**
 * 通话功能 A/B 测试
 */
enum class CallABTest(val value: Int) {
    // 隐藏通话功能
    Group0(0),

    // 有话题选择
    Group1(1),

    // 有话题选择
    Group2(2),

    /**
     * Calling is enabled, but topic selection, Kimi-initiated calls and default-on subtitles are
     * all off.
     */
    Group3(3),

    // 和3一样
    Group4(4),

    // 通话主动发起功能
    Group5(5),

    // 实时字幕默认打开
    Group6(6);

    // 是否开启通话功能
    fun isCallEnable(): Boolean = this != Group0

    // 是否展示话题选择
    fun hasTopicSelect(): Boolean = this == Group1 || this == Group2 || this == Group6

    // Kimi是否可以向你发起通话
    fun hasKimiCallYou(): Boolean = this == Group5

    // 实时字幕默认是否打开
    fun subtitleDefaultOpen(): Boolean = this == Group1 || this == Group6

    companion object {
        /**
         * When hasS() is false, every input returns Group0; otherwise values outside 1..6, such as
         * 0, 7 or -1, also return Group0.
         */
        fun parse(value: Int): CallABTest {
            // 安卓12以下不开启通话功能
            if (!osVersionTool().hasS()) return Group0
            return when (value) {
                1 -> Group1
                2 -> Group2
                3 -> Group3
                4 -> Group4
                5 -> Group5
                6 -> Group6
                else -> Group0
            }
        }
    }
}
