/*
 * Turns a tap on one image into an image preview route and ignores taps that come within 500 ms of
 * the previous one. The caller shares a mutable last-click time with this object. Each image's
 * URLs and the tapped image's URLs go to buildImageBundle, and imageClick receives the resulting
 * route, keyed by the tapped file id.
 */
package com.garnolio.kimichat.community.ui.common

import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.media.MediaResult

import kotlin.jvm.internal.Ref

private class ImageDisplayClick(
    val lastClickTime: Ref.LongRef,
    val imageInfo: ImageInfo,
    val imageInfos: List<ImageInfo>,
    private val onBottomActionClick: (chatId: String, fileId: String) -> Unit,
    private val pageMomentId: String,
    val imageClick: (fileId: String, data: ImagePreviewRoute) -> Unit
) : () -> Unit{
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            val imageBundle = buildImageBundle(
                shareKey = imageInfo.shareKey,
                imageOptimistic = imageInfos.map {
                    MediaResult.fromImageUrl(
                        originUrl = it.originUrl,
                        thumbnailUrl = it.previewUrl,
                        sourceUrl = it.downloadUrl
                    )
                },
                defaultMainMedia = MediaResult.fromImageUrl(
                    originUrl = imageInfo.originUrl,
                    thumbnailUrl = imageInfo.previewUrl,
                    sourceUrl = imageInfo.downloadUrl
                ),
                onBottomActionClick = onBottomActionClick,
                pageMomentId = pageMomentId
            )
            imageClick(
                imageInfo.fileId,
                ImagePreviewRoute(
                    data = imageBundle,
                    loadMediaId = imageInfo.fileId
                )
            )
        }
        // This runs after every tap, ignored ones included, so after a tap at 0 ms, taps at 300
        // and 700 ms are both dropped, because 700 is only 400 ms after 300.
        lastClickTime.element = currentTimeMillis()
    }
}
