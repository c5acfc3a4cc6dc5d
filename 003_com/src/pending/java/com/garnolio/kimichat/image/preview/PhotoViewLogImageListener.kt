/*
 * Image-request listener for the photo preview that, on success, hands the decoded image and the
 * same shared viewer states to initResize, then logs the loaded resolution. On error it logs the
 * throwable's class, message and stack trace. It holds no MediaResult or context, so it never
 * caches the image.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState

class PhotoViewLogImageListener(
    private val imgSize: KimiMutableState<IntSize>,
    private val scale: KimiMutableState<Float>,
    private val canvasSize: KimiMutableState<IntSize>,
    private val offset: KimiMutableState<Offset>,
    private val zoneCenterOffset: KimiMutableState<Offset>,
    private val initScale: KimiMutableState<Float>,
    private val hasPendingResize: KimiMutableState<Boolean>,
) : ImageRequest.Listener {
    override fun onStart(request: ImageRequest) {
    }

    override fun onCancel(request: ImageRequest) {
    }

    override fun onError(
        request: ImageRequest,
        result: ErrorResult,
    ) {
        // This is the same failure report as the caching listener. Because start and cancel are
        // empty, only completion is observed.
        Log.e("PhotoView") {
            buildString {
                append("[ImageLoad] 图片下载失败(onError)\n")
                append("原因: ${result.throwable::class.simpleName}\n")
                append("错误: ${result.throwable.message}\n")
                append("${result.throwable.getApplicationStackTrace()}\n")
            }
        }
    }

    override fun onSuccess(
        request: ImageRequest,
        result: SuccessResult,
    ) {
        val cImage = result.image
        initResize(imgSize, scale, canvasSize, offset, zoneCenterOffset, initScale, hasPendingResize, cImage)
        // The success report also goes through Log.e and prints width * height of the decoded
        // image, for example 1080 * 1920.
        Log.e("PhotoView") {
            buildString {
                append("[ImageLoad] 图片下载成功(onSuccess)\n")
                append("分辨率: ${result.image.width} * ${result.image.height}\n")
            }
        }
    }
}
