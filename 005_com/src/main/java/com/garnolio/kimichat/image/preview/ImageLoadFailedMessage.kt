/*
 * Builds a log message that embeds the Coil ErrorResult's string form when an image request fails.
 */
package com.garnolio.kimichat.image.preview

import coil3.request.ErrorResult

/**
 * 图片加载失败消息
 */
internal class ImageLoadFailedMessage(
    private val throwable: ErrorResult
) : () -> String {
    override fun invoke(): String = "图片加载失败: $throwable"
}
