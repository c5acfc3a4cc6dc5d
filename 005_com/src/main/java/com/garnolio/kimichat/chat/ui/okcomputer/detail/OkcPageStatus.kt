package com.garnolio.kimichat.chat.ui.okcomputer.detail

/**
 * OKC 中间页面的状态枚举
 *
 * @see OkcPageStatus.StartingUp
 * @see OkcPageStatus.WaitingForData
 * @see OkcPageStatus.Empty
 * @see OkcPageStatus.ToolLoading
 * @see OkcPageStatus.ToolError
 * @see OkcPageStatus.ToolContent
 */
enum class OkcPageStatus {
    /**
     * Initial, StartingUp and WaitingForData come before any tool data exists; MultiTask switches
     * the page to the multi-agent view.
     */
    Initial,
    StartingUp,
    WaitingForData,
    Empty,
    ToolLoading,
    ToolError,
    ToolContent,
    MultiTask,
}
