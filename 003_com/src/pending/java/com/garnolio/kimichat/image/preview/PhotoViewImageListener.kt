/*
 * Image-request listener for the photo preview that, when a load succeeds, passes the decoded
 * image and the viewer's shared states to initResize. These states are image size, scale, canvas
 * size, offset, zone center offset, initial scale and the pending-resize flag. It then starts a
 * background cache job for images whose localPath is an HTTP URL or empty. Failures are only
 * logged, and start and cancel do nothing.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import coil3.PlatformContext
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.utils.isHttpUrl
import com.garnolio.kimichat.media.MediaResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PhotoViewImageListener(
    private val image: MediaResult,
    private val imgSize: KimiMutableState<IntSize>,
    private val scale: KimiMutableState<Float>,
    private val canvasSize: KimiMutableState<IntSize>,
    private val offset: KimiMutableState<Offset>,
    private val zoneCenterOffset: KimiMutableState<Offset>,
    private val initScale: KimiMutableState<Float>,
    private val hasPendingResize: KimiMutableState<Boolean>,
    private val context: PlatformContext,
    private val dataKey: String,
) : ImageRequest.Listener {
    override fun onStart(request: ImageRequest) {
    }

    override fun onCancel(request: ImageRequest) {
    }

    override fun onError(
        request: ImageRequest,
        result: ErrorResult,
    ) {
        // Reports the failure with the throwable's class name, message and stack trace; no viewer
        // state is touched on error.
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
        // A local file path is skipped. Setting isCaching before the launch means a later success
        // for the same MediaResult does not start a second cache job.
        if ((image.localPath.isHttpUrl() || image.localPath.isEmpty()) && !image.isCaching) {
            image.isCaching = true
            // The cache work runs on Dispatchers.IO inside mainScope, so onSuccess returns without
            // waiting for cacheUploadImage.
            mainScope.launch(Dispatchers.IO) {
                cacheUploadImage(context, dataKey, image)
            }
        }
    }
}
