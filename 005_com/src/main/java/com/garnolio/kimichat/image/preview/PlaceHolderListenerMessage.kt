/*
 * Builds a log message reporting the pixel width and height of a successfully loaded placeholder
 * image.
 */
package com.garnolio.kimichat.image.preview

import coil3.request.SuccessResult

/**
 * 占位图监听器消息
 */
internal class PlaceHolderListenerMessage(
    private val result: SuccessResult
) : () -> String {
    override fun invoke(): String = "placeHolder listener: ${result.image.width}x${result.image.height}"
}
