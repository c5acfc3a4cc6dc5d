package com.garnolio.kimichat.chat.viewmodel.state

/**
 * 文生图任务状态
 *
 * @param ratio the current select ratio of send image generation task with prompt.
 */
data class ImageGenTaskState(
    val ratio: KimiSize? = KimiSize(1f, 1f),
)
