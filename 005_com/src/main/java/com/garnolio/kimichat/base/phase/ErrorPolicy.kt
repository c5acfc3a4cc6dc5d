package com.garnolio.kimichat.base.phase

/**
 * 异常处理.
 */
enum class ErrorPolicy {
    /**
     * Continue is the default; CancelAll stops the remaining tasks.
     */
    Continue,       //出错后继续执行其他任务
    CancelAll       //出错后取消全部任务
}
