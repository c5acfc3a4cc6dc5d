/*
 * Click handler for a selected image in the publish grid that opens the image preview. With
 * singleClick set it passes an ImagePreviewNavigation built from the same inputs to
 * singleClickAction; otherwise it runs the same steps inline.
 */
package com.garnolio.kimichat.community.ui.publish

import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewStateList
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.route.KimiRouter
import com.garnolio.kimichat.ui.singleClickAction
import java.util.UUID

/**
 * 构造已选图片单击点击回调的处理类
 * singleClick 为 true 时经由 singleClickAction 执行跳转，否则直接构造图片预览状态并跳转到预览页
 */
class ImageItemClickAction(
    private val singleClick: Boolean,
    private val dataList: List<FileUploadInfo>,
    private val item: FileUploadInfo,
    private val index: Int,
    private val router: KimiRouter
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { ImagePreviewNavigation(dataList, item, index, router).invoke() }
        } else {
            // Items whose getMediaResult() is null are dropped, so with three images where the
            // second has none, the preview list holds two entries.
            val media = dataList.mapNotNull { it.getMediaResult() }
            val mediaResult = item.getMediaResult() ?: MediaResult.fromImageUrl("")
            val key = UUID.randomUUID().toString()
            val route = ImagePreviewRoute(key, mediaResult.id)
            val previewState = ImagePreviewState(
                show = true,
                items = media,
                selectItem = mediaResult,
                enterFrom = "publish",
                shareKey = "publishPreview-$index"
            )
            // The state is stored before navigating so the preview destination can find it by the
            // key carried in the route.
            imagePreviewStateList[key] = previewState
            router.navigate(route)
        }
    }
}
