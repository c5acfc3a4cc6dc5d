/*
 * Turns the two share events into share operations through createShareImpl().shareByType and keeps
 * each one as a cancellable job. The handlers are attached only when registerAllEvents is called.
 * Each handler shows a loading indicator with a cancel button and stores the returned job in
 * shareJob. Its completion callback hides the loading and calls the event's closePage, except for
 * desktop tables. onClose and cancelShare both cancel the stored job.
 */
package com.garnolio.kimichat.image.share

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.createShareImpl
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.share.lib.IShare.ShareData
import com.garnolio.kimichat.share.lib.ShareChannelType
import kotlinx.coroutines.Job

class ImageTableShareModel : BaseViewModel<ImageTableShareModel.MediaShareModel>() {
    data class MediaShareModel(
        private val showShare: MutableState<Boolean> = KimiMutableState(false),
    ) : BaseModel()

    val model = MediaShareModel()

    /**
     * Holds only the latest share's job, because each new share overwrites it. Cancelling
     * therefore reaches just the most recent one.
     */
    private var shareJob: Job? = null

    fun registerAllEvents() {
        register<ShareTableByType> {
            onShareTableType(it.type, it.tableContent, it.closePage)
        }
        register<ShareImageByType> {
            onShareImageType(it.type, it.image, it.closePage)
        }
    }

    override fun provideModel(): MediaShareModel {
        return model
    }

    private fun onShareTableType(
        type: ShareChannelType,
        tableContent: String,
        closePage: () -> Unit
    ) {
        showLoading(showCancelBtn = true)
        // The chosen type is ignored here: the table goes out as plain text to SaveTableToFile,
        // and the page stays open afterwards.
        shareJob = if (isDesktop) {//表格桌面端转为文件
            createShareImpl().shareByType(
                this@ImageTableShareModel,
                ShareData.Text(tableContent),
                ShareChannelType.SaveTableToFile,
                { _, _, _ ->
                    hideLoading()
                }
            )
        } else {
            createShareImpl().shareByType(
                this@ImageTableShareModel,
                ShareData.TableContent(tableContent),
                type,
                { _, _, _ ->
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
        showLoading(showCancelBtn = true)
        shareJob = createShareImpl().shareByType(
            this@ImageTableShareModel,
            ShareData.Image(image.uri),
            type,
            { _, _, _ ->
                hideLoading()
                closePage()
            }
        )
    }

    /**
     * Hides the loading here instead of relying on the share's completion callback to do it after
     * cancellation.
     */
    fun onClose() {
        shareJob?.cancel()
        hideLoading()
    }

    fun cancelShare() {
        shareJob?.cancel()
    }
}
