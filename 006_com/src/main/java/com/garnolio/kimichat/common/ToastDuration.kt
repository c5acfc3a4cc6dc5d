package com.garnolio.kimichat.common

// 定义 sealed interface 表示 Toast 的持续时间
sealed interface ToastDuration {
    data object Short : ToastDuration // 短时间显示
    data object Long : ToastDuration // 长时间显示
    data object ExtremelyShort : ToastDuration // 极短时间显示
    /**
     * Two Custom values are equal when their durations are equal.
     */
    data class Custom(val duration: Int) : ToastDuration // 自定义时长
}
