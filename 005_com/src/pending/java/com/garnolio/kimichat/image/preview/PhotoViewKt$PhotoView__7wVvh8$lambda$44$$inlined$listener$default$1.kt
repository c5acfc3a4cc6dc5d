/*
 * Listens to the main photo request. On success it passes the decoded image and the shared view
 * states to initResize. Then, if the media still has an http URL or an empty local path and no
 * caching is under way, it starts a background load through loadPhotoView. Errors are only logged,
 * and start and cancel do nothing.
 */
package com.garnolio.kimichat.image.preview

import coil3.PlatformContext
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.utils.isHttpUrl
import com.garnolio.kimichat.media.MediaResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImageRequestListener(
    private val image: MediaResult,
    private val imgSize: KimiMutableState<*>,
    private val scale: KimiMutableState<*>,
    private val canvasSize: KimiMutableState<*>,
    private val offset: KimiMutableState<*>,
    private val zoneCenterOffset: KimiMutableState<*>,
    private val initScale: KimiMutableState<*>,
    private val hasPendingResize: KimiMutableState<*>,
    private val context: PlatformContext,
    private val dataKey: String,
) : ImageRequest.Listener {

    override fun onStart(request: ImageRequest) {
    }

    override fun onCancel(request: ImageRequest) {
    }

    override fun onError(
        request: ImageRequest,
        result: ErrorResult
    ) {
        Log.e("PhotoView") { errorMessage(result) }
    }

    override fun onSuccess(
        request: ImageRequest,
        result: SuccessResult
    ) {
        // The seven state holders are forwarded together with result.image, so resizing uses the
        // size of the image that was actually decoded.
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

        //next cache to local

        if ((image.localPath.isHttpUrl() || image.localPath.isEmpty()) && !image.isCaching) {
            // The flag is set before the launch, so a repeated success callback for the same
            // MediaResult instance skips the block instead of starting a second load.
            image.isCaching = true
            // The load runs on the IO dispatcher inside mainScope, so onSuccess returns at once.
            // loadPhotoView receives dataKey and the same image instance whose flag was just set.
            mainScope.launch(Dispatchers.IO) {
                context.loadPhotoView(dataKey, image)

            }
        }
    }
}
