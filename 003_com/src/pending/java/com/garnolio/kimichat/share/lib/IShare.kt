/*
 * Declares the share SDK contract. shareByType takes a view model, one ShareData payload and a
 * ShareChannelType, reports through the onResult, onMessage, onLoading and onError callbacks, and
 * returns a Job for the work. The companion object itself extends IShare, so IShare.shareByType
 * can be called directly on the class name. That implementation returns a new Job and never
 * invokes any callback. ShareData is sealed, which limits payloads to image, text, export file and
 * web page.
 */
package com.garnolio.kimichat.share.lib

import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.share.model.ExportFileInfo
import kotlinx.coroutines.Job

/**
 * 说明：分享SDK
 */
abstract class IShare {

    companion object: IShare() {
        override fun shareByType(
            model: BaseViewModel<*>,
            data: ShareData,
            type: ShareChannelType,
            onResult: (type: ShareChannelType, result: Boolean, error: ShareError?) -> Unit,
            onMessage: (message: String) -> Unit,
            onLoading: (loading: Boolean) -> Unit,
            onError: (error: String) -> Unit,
        ) : Job {
            return Job()
        }
    }

    /**
     * type: 分享的类型
     * data: 数据（图片/文本/文件/网页）
     * onMessage: 消息提示
     */
    abstract fun shareByType(
        model: BaseViewModel<*>,
        data: ShareData,
        type: ShareChannelType,
        onResult: (type: ShareChannelType, result: Boolean, error: ShareError?) -> Unit = { _, _, _ -> },
        onMessage: (message: String) -> Unit = {

        },
        onLoading: (loading: Boolean) -> Unit = {

        },
        onError: (error: String) -> Unit = {

        },
    ): Job

    sealed class ShareData {
        /**
         * Holds either an image string or an in-memory ImageBitmap, and both default to empty.
         */
        data class Image(val image: String = "", val imageBitmap: ImageBitmap? = null) : ShareData()
        data class Text(val text: String = "") : ShareData()
        data class ExportFile(val exportFileInfo: ExportFileInfo = ExportFileInfo()) :
            ShareData()
        data class Web(val image: String = "", val text: String = "", val description: String = "", val webUrl: String = "", val icon: String = "") : ShareData()
    }
}
