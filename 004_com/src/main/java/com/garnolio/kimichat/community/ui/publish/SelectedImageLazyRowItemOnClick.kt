package com.garnolio.kimichat.community.ui.publish

import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.route.KimiRouter

/**
 * Click handler of a selected image in the publish row: ImageItemClickAction, which opens the
 * image preview of the selection at that image.
 */
internal fun selectedImageLazyRowItemNoRippleClickableOnClick(
    singleClick: Boolean,
    dataList: List<FileUploadInfo>,
    item: FileUploadInfo,
    index: Int,
    router: KimiRouter,
): () -> Unit = ImageItemClickAction(singleClick, dataList, item, index, router)
