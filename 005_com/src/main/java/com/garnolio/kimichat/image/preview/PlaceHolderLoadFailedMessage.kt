/*
 * Builds a log message that embeds the Coil ErrorResult's string form when a placeholder request
 * fails.
 */
package com.garnolio.kimichat.image.preview

import coil3.request.ErrorResult

/**
 * 占位图加载失败消息
 */
internal class PlaceHolderLoadFailedMessage(
    private val throwable: ErrorResult
) : () -> String {
    override fun invoke(): String = "placeHolder图片加载失败: $throwable"
}
