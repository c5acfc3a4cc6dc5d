package com.garnolio.kimichat.chat.ui.refs

/**
 * The four states are mutually exclusive; Empty and Error are separate so each can be shown
 * differently.
 */
enum class RagLoadingState {
    /*文件加载*/
    Loading,

    /*文件为空*/
    Empty,

    /*文件加载错误*/
    Error,

    /*文件数据*/
    Data
}
