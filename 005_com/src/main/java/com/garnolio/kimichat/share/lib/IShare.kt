/*
 * Defines the contract for sharing: a caller passes a view model, one ShareData payload and a
 * ShareChannelType, gets back a coroutine Job, and hears about progress and outcome through the
 * callbacks. The companion object is itself an IShare, so IShare.shareByType(...) can be called on
 * the class name. That companion version ignores every argument, invokes no callback and only
 * returns a new Job. ShareData is sealed, so a `when` over it must cover every payload kind.
 */
package com.garnolio.kimichat.share.lib

import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.share.model.ExportFileInfo
import kotlinx.coroutines.Job

abstract class IShare {

    companion object : IShare() {
        override fun shareByType(
            model: BaseViewModel<*>,
            data: ShareData,
            type: ShareChannelType,
            onResult: (ShareChannelType, Boolean, ShareError?) -> Unit,
            onMessage: (String) -> Unit,
            onComplete: (Boolean) -> Unit,
            onPrompt: (String) -> Unit
        ): Job {
            return Job()
        }
    }

    sealed class ShareData {

        /**
         * Each payload defaults every field, so any subtype can be built with no arguments.
         */
        data class Text(val text: String = "") : ShareData()

        /**
         * [image] 图片地址或者网络地址都可以
         * [meta] 文件名称
         */
        data class Image(val image: String = "", val imageBitmap: Any? = null, val meta: String? = null) : ShareData()

        /**
         * The icon is typed Any and defaults to an empty string, so code reading it must check its
         * runtime type.
         */
        data class Web(
            val image: String = "",
            val text: String = "",
            val description: String = "",
            val webUrl: String = "",
            val icon: Any = "",
        ) : ShareData()

        // 社区分享
        data class CommunityWeb(
            val chatId: String = "",
            val messageId: String = "",
            val webUrl: String = "",
            val okcPublishedVersion: String = "",   //社区上一次发布时的聊天版本
            val okcTargetPublishVersion: String = "" //目标发布版本
        ) : ShareData()

        /**
         * [text] csv文件的内容
         * [fileExtension] 文件后缀，默认 csv
         *
         */
        data class TableContent(val text: String = "", val fileExtension: String = "csv") : ShareData()

        /**
         * With no argument, this wraps a default-constructed ExportFileInfo.
         */
        data class ExportFile(val exportFileInfo: ExportFileInfo = ExportFileInfo()) : ShareData()
    }


    /**
     * Every callback defaults to a no-op, so callers pass only the ones they need; overrides such
     * as the companion's inherit these defaults without restating them.
     */
    abstract fun shareByType(
        model: BaseViewModel<*>,
        data: ShareData,
        type: ShareChannelType,
        onResult: (ShareChannelType, Boolean, ShareError?) -> Unit = { _, _, _ -> },
        onMessage: (String) -> Unit = {},
        onComplete: (Boolean) -> Unit = {},
        onPrompt: (String) -> Unit = {},
    ): Job
}
