/*
 * Data class holding the image-selection view's state: visibility, pick mode, the selected image,
 * candidate items, entry labels, upload context and a file callback. Defaults give a hidden view
 * in pick mode. Items is a MutableList, so copies made with copy() share the same list.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.media.MediaResult

/**
 * 选择图片上下问的状态
 */
data class ImageEditState(
    val show: Boolean = false,//是否显示
    val isPick: Boolean = true,//是否为选图模式
    val selectItem: MediaResult = MediaResult.fromImageUrl(""),//选中的图片
    val items: MutableList<MediaResult> = mutableListOf(),//可供选择的图片条目
    val from: String = "",
    val enterFrom: String = "",
    val enterMethod: String = "",
    val uploadContext: UploadContext = UploadContext(),
    val fileCallback: FileCallback = object : FileCallback {
        /**
         * Default accepts every file by returning true.
         */
        override fun onFileSelected(fileInfo: FileUploadInfo): Boolean {
            return true
        }

        /**
         * Default does nothing, so status changes are ignored unless a callback is supplied.
         */
        override fun onStatusChanged(fileInfo: FileUploadInfo) {

        }

    }
)
