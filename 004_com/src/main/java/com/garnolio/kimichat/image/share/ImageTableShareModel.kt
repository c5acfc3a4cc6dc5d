/*
 * A view model that turns table and image share events into calls on the platform share
 * implementation, keeping the returned job so the share can be cancelled. Each handler shows a
 * non-cancelable loading indicator, starts the share, and hides the indicator from the result
 * callback. Outside desktop that callback also closes the page. onClose and cancelShare act on the
 * stored job afterwards.
 */
package com.garnolio.kimichat.image.share

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.createShareImpl
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import kotlinx.coroutines.Job

class ImageTableShareModel :
    BaseViewModel<ImageTableShareModel.MediaShareModel>() {

    data class MediaShareModel(
        // 是否分享，引起页面显示隐藏
        private val showShare: MutableState<Boolean> = KimiMutableState(false),
    ) : BaseModel()

    val model = MediaShareModel()
    override fun provideModel() = model

    override fun registerAllEvents() {
        register(ShareTableByType::class) { event ->
            onShareTableType(event.type, event.tableContent, event.closePage)
        }

        register(ShareImageByType::class) { event ->
            onShareImageType(event.type, event.image, event.closePage)
        }
    }

    /**
     * Each new share overwrites this reference, so onClose and cancelShare can only cancel the
     * most recent job.
     */
    private var shareJob: Job? = null
    private fun onShareTableType(
        type: ShareChannelType,
        tableContent: String,
        closePage: () -> Unit
    ) {
        // The indicator cannot be dismissed by the user; it is cleared either in onResult or by
        // onClose.
        showLoading(cancelable = false)
        // On desktop the requested channel is ignored and the table text is saved to a file. The
        // callback only hides loading, so the page stays open there.
        shareJob = if (isDesktop()) {
            // 桌面端走保存文本文件逻辑
            createShareImpl().shareByType(
                model = this,
                data = IShare.ShareData.Text(tableContent),
                type = ShareChannelType.SaveTableToFile,
                onResult = { _, _, _ ->
                    hideLoading()
                }
            )
        } else {
            // 其它端按所选渠道分享表格内容
            createShareImpl().shareByType(
                model = this,
                data = IShare.ShareData.TableContent(tableContent),
                type = type,
                onResult = { _, _, _ ->
                    hideLoading()
                    closePage()
                }
            )
        }
    }

    private fun onShareImageType(
        type: ShareChannelType,
        image: MediaResult,
        closePage: () -> Unit
    ) {
        showLoading(cancelable = false)
        // The image is passed to the share implementation by its uri alone.
        shareJob = createShareImpl().shareByType(
            model = this,
            data = IShare.ShareData.Image(image.uri),
            type = type,
            onResult = { _, _, _ ->
                hideLoading()
                closePage()
            }
        )
    }

    /**
     * Hides loading directly instead of waiting for onResult, so closing the page after a cancel
     * does not leave the indicator shown.
     */
    fun onClose() {
        shareJob?.cancel()
        hideLoading()
    }

    /**
     * Unlike onClose, this leaves the loading indicator as it is.
     */
    fun cancelShare() {
        shareJob?.cancel()
    }
}
