/*
 * Listens to the fallback image request. It follows the same resize path as the main listener
 * through initResize but does no caching, and it logs both failures and successes. Start and
 * cancel do nothing.
 */
package com.garnolio.kimichat.image.preview

import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState

class ImageRequestFallbackListener(
    private val imgSize: KimiMutableState<*>,
    private val scale: KimiMutableState<*>,
    private val canvasSize: KimiMutableState<*>,
    private val offset: KimiMutableState<*>,
    private val zoneCenterOffset: KimiMutableState<*>,
    private val initScale: KimiMutableState<*>,
    private val hasPendingResize: KimiMutableState<*>,
) : ImageRequest.Listener {

    override fun onStart(request: ImageRequest) {
    }

    override fun onCancel(request: ImageRequest) {
    }

    override fun onError(
        request: ImageRequest,
        result: ErrorResult
    ) {
        Log.e("PhotoView") { errorFallbackMessage(result) }
    }

    override fun onSuccess(
        request: ImageRequest,
        result: SuccessResult
    ) {
        // The states are forwarded in the same order as in ImageRequestListener, so both success
        // paths set up the view the same way from result.image.
        initResize(
            imgSize,
            scale,
            canvasSize,
            offset,
            zoneCenterOffset,
            initScale,
            hasPendingResize,
            result.image
        )
        // Resizing runs first, so this log line comes after the view states have been updated.
        Log.e("PhotoView") { successFallbackMessage(result) }
    }
}
