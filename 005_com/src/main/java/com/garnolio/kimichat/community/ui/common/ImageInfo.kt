/*
 * Holds one image's id, its preview, original and download URLs, its width and height, and options
 * for choosing its displayed aspect ratio.
 */
package com.garnolio.kimichat.community.ui.common

data class ImageInfo(
    val fileId: String,
    val previewUrl: String,
    val originUrl: String,
    val downloadUrl: String,
    val width: Float,
    val height: Float,
    // 默认宽高比为1
    val defaultRatio: Float = 1f,
    //固定宽高比
    val fixedRatio: Float? = null,
    //是否使用原始宽高比
    val useRawRatio: Boolean = false,
    val isTall: Boolean = false,
    val shareKey: String = "",
)
