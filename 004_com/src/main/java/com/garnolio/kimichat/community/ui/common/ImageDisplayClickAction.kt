/*
 * Opens an image preview for a tapped image, as a no-argument function usable as a click handler.
 * An accepted tap maps the whole image group to MediaResult items, marks the tapped image as the
 * start item, bundles both with buildImageBundle and passes the file id and an ImagePreviewRoute
 * to imageClick.
 */
package com.garnolio.kimichat.community.ui.common

import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.media.MediaResult
import kotlin.jvm.internal.Ref

/**
 * lastClickTime is a mutable reference, so every action built with the same Ref shares one
 * debounce timestamp.
 */
class ImageDisplayClickAction(
    private val lastClickTime: Ref.LongRef,
    private val imageInfo: ImageInfo,
    private val imageInfos: List<ImageInfo>,
    private val onBottomActionClick: ((PreviewBottomAction, ImagePreviewState) -> Unit)?,
    private val pageMomentId: String,
    private val imageClick: (String, ImagePreviewRoute) -> Unit
) : Function0<Unit> {

    override operator fun invoke() {
        // Clicks within 500 ms of the previous one are ignored, but still reset the timer
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            val groupId = imageInfo.shareKey
            val list = imageInfos.map { info ->
                MediaResult.fromImageUrl(
                    info.originUrl,
                    info.previewUrl,
                    info.downloadUrl
                )
            }
            val startItem = MediaResult.fromImageUrl(
                imageInfo.originUrl,
                imageInfo.previewUrl,
                imageInfo.downloadUrl
            )

            val params = buildImageBundle(
                groupId,
                list,
                startItem,
                onBottomActionClick = onBottomActionClick,
                pageMomentId = pageMomentId
            )
            imageClick(
                imageInfo.fileId,
                ImagePreviewRoute(params, imageInfo.fileId)
            )
        }
        // This runs for ignored taps too: taps at 1000, 1300 and 1600 ms are each within 500 ms of
        // the one before, so after the first none opens a preview until a 500 ms pause.
        lastClickTime.element = currentTimeMillis()
    }
}
