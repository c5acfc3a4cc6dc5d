/*
 * Opens the image preview for a tapped publish-grid image. It builds an ImagePreviewState from the
 * whole list and the tapped item, stores it in the shared imagePreviewStateList under a new random
 * key, and then navigates with a route carrying that key and the selected media id.
 */
package com.garnolio.kimichat.community.ui.publish

import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewStateList
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.route.KimiRouter
import java.util.UUID

/**
 * 图片预览跳转导航处理类
 * 在用户单击已选图片项时，构造预览路由和图片集合状态对象，并保存至全局状态映射表，
 * 然后通过路由跳转到图片预览页
 */
class ImagePreviewNavigation(
    private val dataList: List<FileUploadInfo>,
    private val item: FileUploadInfo,
    private val index: Int,
    private val router: KimiRouter
) : () -> Unit {
    override fun invoke() {
        val media = dataList.mapNotNull { it.getMediaResult() }
        val mediaResult = item.getMediaResult() ?: MediaResult.fromImageUrl("")
        // A fresh UUID on each tap gives every navigation its own state entry rather than reusing
        // an earlier one.
        val key = UUID.randomUUID().toString()
        val route = ImagePreviewRoute(key, mediaResult.id)
        val previewState = ImagePreviewState(
            show = true,
            items = media,
            selectItem = mediaResult,
            enterFrom = "publish",
            shareKey = "publishPreview-$index"
        )
        imagePreviewStateList[key] = previewState
        router.navigate(route)
    }
}
