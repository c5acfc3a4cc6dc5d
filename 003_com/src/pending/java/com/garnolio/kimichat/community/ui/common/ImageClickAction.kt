/*
 * Handles a tap on one image from a set by opening a preview of the whole set, ignoring taps that
 * come too soon after the previous one. A tap converts the tapped image and every image in the
 * list to MediaResult entries. These are packed into an ImagePreviewState, which is stored in the
 * shared imagePreviewStateList map under a fresh key. That key then travels inside an
 * ImagePreviewRoute to imageClick. The last-click time is a LongRef supplied by the caller, so
 * updating it is visible to every holder of the same ref.
 */
package com.garnolio.kimichat.community.ui.common

import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewStateList
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.media.MediaResult
import java.util.UUID
import kotlin.jvm.internal.Ref

// 所有图片都使用的点击回调
private class ImageClickAction(
    private val lastClickTime: Ref.LongRef,
    private val imageInfo: ImageInfo,
    private val imageInfos: List<ImageInfo>,
    private val onBottomActionClick: (PreviewBottomAction, ImagePreviewState) -> Unit,
    private val imageClick: (String, ImagePreviewRoute) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Debounce check: if the previous tap was at 1000 ms, a tap at 1300 ms is dropped, but one
        // at 1600 ms opens the preview.
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            val image = MediaResult.fromImageUrl(
                originUrl = imageInfo.originUrl,
                previewUrl = imageInfo.previewUrl,
                downloadUrl = imageInfo.downloadUrl
            )
            val images = imageInfos.map {
                MediaResult.fromImageUrl(
                    originUrl = it.originUrl,
                    previewUrl = it.previewUrl,
                    downloadUrl = it.downloadUrl
                )
            }
            // A random key gives each opened preview its own map entry, and the route carries only
            // this key rather than the state.
            val key = UUID.randomUUID().toString()
            val imagePreviewState = ImagePreviewState(
                showPreview = true,
                showUpLoadMenu = false,
                images = images,
                image = image,
                pageName = "community",
                pageAction = "look_raw_pic",
                entranceExtra = "ImageDisplay-${imageInfo.shareKey}",
                bottomActionList = listOf(PreviewBottomAction.SAVE, PreviewBottomAction.COMMUNITY_ASK),
                onBottomActionClick = onBottomActionClick
            )
            // The state is stored before imageClick runs so the preview destination can look it up
            // by key.
            imagePreviewStateList[key] = imagePreviewState
            val imagePreviewRoute = ImagePreviewRoute(
                imagePreviewStateKey = key,
                navImageId = imageInfo.fileId
            )
            imageClick.invoke(imageInfo.fileId, imagePreviewRoute)
        }

        // The time is updated even for dropped taps. Taps 300 ms apart therefore keep pushing the
        // window forward and never open a preview.
        lastClickTime.element = currentTimeMillis()
    }

}
