package com.garnolio.kimichat.ui.launcher.state

/**
 * 展示的类型
 */
sealed class ContentType {

    /**
     * 内容输入
     */
    data object Content: ContentType()

    /**
     * 操作详情
     */
    data object Detail: ContentType()

}
